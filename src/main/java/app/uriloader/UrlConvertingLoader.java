/*
 * Accepts http and https Uris and hands them to a second loader that works on UrlModel, after
 * converting each Uri to its string form. The factory gets that second loader from the
 * MultiModelLoaderFactory for UrlModel to InputStream, so the actual fetching depends on what is
 * registered there.
 */
package app.uriloader;

import android.net.Uri;

import load.LoadOptions;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UrlConvertingLoader implements ModelLoader {

  private static final Set allowedSchemes =
          Collections.unmodifiableSet(
                  new HashSet(Arrays.asList("http", "https")));
  private final ModelLoader urlLoader;

  public UrlConvertingLoader(ModelLoader urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public boolean handles(Object model) {
    return isSupported((Uri) model);
  }

  @Override
  public LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
    return buildLoadDataForUri((Uri) model, width, height, options);
  }

  public LoadData buildLoadDataForUri(Uri uri, int width, int height, LoadOptions options) {
    // Width, height and options pass through unchanged, and the delegate's LoadData is returned as
    // it is.
    return urlLoader.buildLoadData(new UrlModel(uri.toString()), width, height, options);
  }

  public boolean isSupported(Uri model) {
    return allowedSchemes.contains(model.getScheme());
  }

  public static class UrlConvertingLoaderFactory implements ModelLoaderFactory {

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      return new UrlConvertingLoader(
              multiFactory.build(UrlModel.class, InputStream.class));
    }
  }

}
