/*
 * Declares two mappings from Android views to session-replay wireframes: a list of text wireframes
 * from a TextView, and one image wireframe from a drawable with its position, size, privacy and
 * optional style, border and shape parts. The nested class supplies the default-argument bridge
 * used when callers leave out trailing arguments.
 */
package replay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.datadog.android.sessionreplay.ImagePrivacy;

import java.util.List;

public interface WireframeMapper {
   
    public List createTextWireframes(
        TextView textView,
        j9.b_2 systemInformation,
        int index,
        String mappingContextTag,
        SessionLifecycle sessionLifecycle
    );    

    public i9.a_2.w_2 createImageWireframeByDrawable(
        View view,
        ImagePrivacy imagePrivacy,
        int viewId,
        long x,
        long y,
        int width,
        int height,
        boolean shouldApplyPaddingFix,
        Drawable drawable,
        l9.b_2 drawableCopier,
        SessionLifecycle sessionLifecycle,
        i9.a_2.x_2 shapeStyleWireframe,
        i9.a_2.q_2 borderWireframe,
        i9.a_2.p_2 shapeWireframe,
        String wireframeId,
        String name
    );

    /**
     * Static helper, as interfaces here cannot carry the bridge method directly.
     */
    public abstract class WireframeMapperDefaults {
        
        // Fills in the defaults for the arguments whose bits are set in the mask.
        public static i9.a_2.w_2 createImageWireframeByDrawable$default(
            WireframeMapper thiz,
            View view,
            ImagePrivacy imagePrivacy,
            int viewId,
            long x,
            long y,
            int width,
            int height,
            boolean shouldApplyPaddingFix,
            Drawable drawable,
            l9.b_2 drawableCopier,
            SessionLifecycle sessionLifecycle,
            i9.a_2.x_2 shapeStyleWireframe,
            i9.a_2.q_2 borderWireframe,
            i9.a_2.p_2 shapeWireframe,
            String wireframeId,
            String name,
            int i,
            Object obj
        ) {
            // A non-null last argument throws, since super calls with default arguments are not
            // supported.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createImageWireframeByDrawable");
            }
            // Each mask bit marks an omitted argument by position; 0x200 is the tenth,
            // drawableCopier, replaced with a new default copier.
            if ((i & 0x200) != 0) {
                drawableCopier = new l9.a_2();
            }
            // Bits 0x800, 0x1000 and 0x2000 null the style, border and shape arguments, 0x4000
            // sets wireframeId to "drawable", and all other arguments pass through; e.g. mask
            // 0x4200 replaces only drawableCopier and wireframeId.
            return thiz.createImageWireframeByDrawable(view, imagePrivacy, viewId, x, y, width, height, shouldApplyPaddingFix, drawable, drawableCopier, sessionLifecycle, (i & 0x800) != 0 ? null : shapeStyleWireframe, (i & 0x1000) != 0 ? null : borderWireframe, (i & 0x2000) != 0 ? null : shapeWireframe, (i & 0x4000) != 0 ? "drawable" : wireframeId, name);
        }
    }
}
