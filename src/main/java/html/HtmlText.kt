/*
 * Converts an HTML string into styled text. It first renames the list tags so Android's HTML
 * parser treats them as unknown and hands them to handleTag. handleTag then adds blank lines after
 * each list and a bullet before each item.
 */
package html

import android.text.Editable
import android.text.Html
import androidx.core.text.HtmlCompat
import org.xml.sax.XMLReader

class HtmlText(private val html: String) : Html.TagHandler {

    // List tags get custom names so handleTag can add its own spacing and bullets
    private fun replaceListTags(s: String):String{

        // Matching is exact, so only lowercase tags with no attributes are renamed.
        val tmp = s.replace("<ol>", "<ool>")
            .replace("</ol>", "</ool>")
            .replace("<ul>", "<uul>")
            .replace("</ul>", "</uul>")
            .replace("<li>", "<lli>")
            .replace("</li>", "</lli>")
        return tmp
    }

    fun toSpanned(): CharSequence{
        // Passing this as the tag handler is what routes the renamed list tags to handleTag.
        return  HtmlCompat.fromHtml(replaceListTags(html), HtmlCompat.FROM_HTML_MODE_COMPACT, null, this)
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {


        if (tag == "ool" && !opening) {
            output.append("\n\n")
        }

        if (tag == "uul" && !opening) {
            output.append("\n\n")
        }

        // Only the opening tag adds output, so each item's text follows its bullet on the same
        // line.
        if (tag == "lli" && opening) {
            output.append("\n   •   ")
        }
    }
}
