/*
 * Registers session-replay wireframe mappers for four view types: Slider, tab views, CardView and
 * Chip. Each instance creates one color, border and size resolver, which every mapper receives,
 * and one text view mapper built around a shared BridgeMapper, which the tab, card and chip
 * mappers use. Standalone mappers, recorded views and wireframe mappers are all getters, so each
 * read builds a fresh list.
 */
package norlavo.material

import androidx.cardview.widget.CardView
import com.datadog.android.sessionreplay.material.internal.CardWireframeMapper
import com.datadog.android.sessionreplay.material.internal.ChipWireframeMapper
import com.datadog.android.sessionreplay.material.internal.SliderWireframeMapper
import com.datadog.android.sessionreplay.material.internal.TabWireframeMapper
import com.datadog.android.sessionreplay.recorder.mapper.TextViewMapper
import com.google.android.material.chip.Chip
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import materialmappers.BridgeMapper
import materialmappers.StatusMappings
import resolvers.BorderResolver
import resolvers.BordersResolver
import resolvers.ColorStringFormatter
import resolvers.ColorValueResolver
import resolvers.DimensionsResolver
import resolvers.SizeResolver
import resolvers.ViewMapperFactory
import norlavo.NorlaVoSupport
import norlavo.WireframeEntry

class MaterialExtensionSupport : NorlaVoSupport {
    override val name: String
        get() = "MaterialExtensionSupport"

    /**
     * The same three resolver objects go into every mapper below, so all four view types share one
     * way of resolving colors, borders and sizes.
     */
    private val colorResolver: ColorStringFormatter = ColorValueResolver.Default
    private val borderResolver: BorderResolver = BordersResolver.Default
    private val sizeResolver: SizeResolver = DimensionsResolver.Default

    /**
     * This one BridgeMapper instance feeds textViewMapper and is also exposed through
     * recordedViews, so both paths hold the same object.
     */
    private val bridgeMapper = BridgeMapper()
    private val textViewMapper = ViewMapperFactory.Default.create(listOf(bridgeMapper))

    /**
     * As a getter, each read creates a new list holding a new StatusMappings, not a stored
     * instance.
     */
    override val standaloneMappers: List<StatusMappings>
        get() = listOf<StatusMappings>(StatusMappings())

    override val recordedViews: List<BridgeMapper>
        get() = listOf<BridgeMapper>(
            bridgeMapper,
        )

    /**
     * Each entry pairs a view class with its mapper. The list and its mappers are rebuilt on every
     * read. The tab entry wraps textViewMapper in its own TextViewMapper, while card and chip take
     * textViewMapper directly and the slider uses no text mapper.
     */
    override val wireframeMappers: List<WireframeEntry>
        get() {
            return listOf<WireframeEntry>(
                WireframeEntry(
                    Slider::class.java,
                    SliderWireframeMapper(
                        colorResolver,
                        borderResolver,
                        sizeResolver,
                    )
                ),
                WireframeEntry(
                    TabLayout.TabView::class.java,
                    TabWireframeMapper(
                        colorResolver,
                        sizeResolver,
                        TextViewMapper(
                            colorResolver,
                            borderResolver,
                            sizeResolver,
                            textViewMapper,
                        )
                    )
                ),
                WireframeEntry(
                    CardView::class.java,
                    CardWireframeMapper(
                        colorResolver,
                        borderResolver,
                        sizeResolver,
                        textViewMapper,
                    )
                ),
                WireframeEntry(
                    Chip::class.java,
                    ChipWireframeMapper(
                        colorResolver,
                        borderResolver,
                        sizeResolver,
                        textViewMapper,
                    )
                )
            )
        }

    companion object
}
