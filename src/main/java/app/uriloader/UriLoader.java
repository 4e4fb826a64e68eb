/*
 * Turns file, android.resource and content Uris into load requests whose data comes from a fetcher
 * chosen by the factory that built the loader. Each nested factory implements both
 * ModelLoaderFactory and DataFetcherProvider and passes itself to a new UriLoader. The scheme
 * check is therefore shared by all three, while buildFetcher decides whether a ResourceUriFetcher,
 * ContentUriFetcher or MediaStoreUriFetcher reads the Uri through that factory's ContentResolver.
 */
package app.uriloader;

import android.content.ContentResolver;
import android.net.Uri;

import fetch.ContentUriFetcher;
import fetch.DataFetcher;
import fetch.MediaStoreUriFetcher;
import fetch.ResourceUriFetcher;

import keys.ModelKey;

import load.LoadOptions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader implements ModelLoader {

  /**
   * Picks the fetcher type for a Uri that has already passed the scheme check.
   */
  public interface DataFetcherProvider {
    DataFetcher buildFetcher(Uri uri);
  }

  /**
   * The lookup is exact and case-sensitive, so a scheme of FILE does not match. A relative Uri,
   * whose getScheme() is null, is not handled either.
   */
  private static final Set allowedSchemes =
      Collections.unmodifiableSet(
          new HashSet(Arrays.asList("file", "android.resource", "content")));

  private final DataFetcherProvider fetcherFactory;

  public UriLoader(DataFetcherProvider clazz) {
    this.fetcherFactory = clazz;
  }

  @Override
  public boolean handles(Object model) {
    // The model must be a Uri; any other type throws ClassCastException here.
    return isSupported((Uri) model);
  }

  @Override
  public LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
    return buildLoadDataForUri((Uri) model, width, height, options);
  }

  public LoadData buildLoadDataForUri(Uri uri, int width, int height, LoadOptions options) {
    // The key is built from the Uri alone, and width, height and options reach neither the key nor
    // the fetcher.
    return new LoadData(new ModelKey(uri), fetcherFactory.buildFetcher(uri));
  }

  public boolean isSupported(Uri model) {
    return allowedSchemes.contains(model.getScheme());
  }

  public static class ResourceUriFactory
      implements ModelLoaderFactory, DataFetcherProvider {
    private final ContentResolver resolver;

    public ResourceUriFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      // multiFactory is not used; the loader reads through this factory's own resolver.
      return new UriLoader(this);
    }

    @Override
    public DataFetcher buildFetcher(Uri uri) {
      return new ResourceUriFetcher(resolver, uri);
    }
  }

  public static final class ContentUriFactory
          implements ModelLoaderFactory, DataFetcherProvider {
    private final ContentResolver resolver;

    public ContentUriFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      return new UriLoader(this);
    }

    @Override
    public DataFetcher buildFetcher(Uri uri) {
      return new ContentUriFetcher(resolver, uri);
    }
  }

  public static class MediaStoreUriFactory
          implements ModelLoaderFactory, DataFetcherProvider {
    private final ContentResolver resolver;

    public MediaStoreUriFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
      return new UriLoader(this);
    }

    @Override
    public DataFetcher buildFetcher(Uri uri) {
      return new MediaStoreUriFetcher(resolver, uri);
    }
  }
}
