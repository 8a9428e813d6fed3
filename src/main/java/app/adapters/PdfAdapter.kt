/*
 * Shows a list of PDF records as cards. Each row gets a title, an optional formatted date and a
 * preview image loaded by Picasso. Tapping the row passes the adapter, the record and the constant
 * 1 to ItemClickListener. Every position has the same view type, so onCreateViewHolder always
 * inflates item_pdf. Card and thumbnail sizes are fixed once per holder from the screen width, and
 * hideDate is read only when a holder is built, so changing it later does not affect holders that
 * already exist.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.soltelio.ceramicanda.Data.PDF
import com.soltelio.ceramicanda.R
import java.text.SimpleDateFormat

class PdfAdapter(@JvmField val activity: Activity, private val pdfs: ArrayList<PDF>, private var hideDate: Boolean, @JvmField var screenName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemViewType = 1

    override fun getItemCount(): Int {
        return pdfs.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PdfHolder) {
            with(pdfs[position]) {
                holder.titleView.text = title

                // When date is unset (-1), the date text stays empty.
                holder.dateView.text = ""
                date.takeIf { it != -1L }?.let {
                    // The pattern gives a two-digit day, the full month name in the default locale
                    // and a four-digit year; format takes the Long as epoch milliseconds.
                    val f = SimpleDateFormat("dd MMMM yyyy")
                    holder.dateView.text = f.format(it)
                }

                // This requires a non-null preview for every record; the url of its first image
                // feeds the thumbnail.
                com.squareup.picasso.Picasso.get().load(preview!!.getFirstImage().url).into(holder.thumbnail, null)

                holder.layout.setOnClickListener(ItemClickListener(this@PdfAdapter, this, 1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return PdfHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_pdf, parent, false))
    }

    inner class PdfHolder(act: Activity, v: View) : RecyclerView.ViewHolder(v) {
        var titleView: AppCompatTextView
        var dateView: AppCompatTextView
        var cardView: CardView
        var thumbnail: RoundedImageView
        var layout: RelativeLayout

        init {
            titleView = v.findViewById(R.id.item_pdf_txt_name)
            dateView = v.findViewById(R.id.item_pdf_txt_date)
            cardView = v.findViewById(R.id.item_pdf_card)
            thumbnail = v.findViewById(R.id.item_pdf_img)
            layout = v.findViewById(R.id.item_pdf_layout)

            //Hide the date view
            if (hideDate) dateView.visibility = View.GONE

            //Size the card and thumbnail relative to the screen width
            val viewHeight = act.resources.displayMetrics.widthPixels / 2.5
            val imgWidth = act.resources.displayMetrics.widthPixels / 3.5

            // For a 1080 px wide screen the card height is 1080 / 2.5 = 432, and the square
            // thumbnail side is 1080 / 3.5 ≈ 308.57, which toInt truncates to 308.
            cardView.layoutParams.height = viewHeight.toInt()
            thumbnail.layoutParams.width = imgWidth.toInt()
            thumbnail.layoutParams.height = imgWidth.toInt()
        }
    }
}
