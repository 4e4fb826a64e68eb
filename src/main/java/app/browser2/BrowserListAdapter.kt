/*
 * Turns a list of browsers into the rows of the picker dialog, with each row showing the browser's
 * label and its icon at a fixed size on the left.
 */
package app.browser2

import com.dorvodex.android.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.browser.BrowserInfo

class BrowserListAdapter(
        private val context: Context,
        private val browsers: List<BrowserInfo>
) : BaseAdapter() {

    /**
     * Reuses the recycled row when it is a TextView and inflates a new one otherwise. The layout's
     * root must be a TextView, or the cast throws.
     */
    private fun obtainTextView(
            context: Context,
            view: View?,
            parent: ViewGroup?
    ): TextView =
            view as? TextView ?:
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_browser_view_holder, parent, false) as TextView

    private fun scaleIcon(drawable: Drawable): Drawable {
        val iconSize = context.resources.getDimensionPixelSize(
                R.dimen.icon_size
        )
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here. The
        // drawable is changed in place.
        drawable.setBounds(0, 0, iconSize, iconSize)
        return drawable
    }

    private fun bindBrowser(view: TextView, browserInfo: BrowserInfo) {
        val packageManager = view.context.packageManager
        view.text = browserInfo.loadLabel(packageManager)
        view.setCompoundDrawables(
                scaleIcon(browserInfo.loadIcon(packageManager)), null, null, null
        )
    }

    override fun getItem(position: Int) = browsers[position]

    /**
     * Ids come from hashCode, so equal entries share an id.
     */
    override fun getItemId(position: Int) = getItem(position).hashCode().toLong()

    override fun getCount() = browsers.size

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val v = obtainTextView(context, view, parent)
        bindBrowser(v, browsers[position])
        return v
    }

}
