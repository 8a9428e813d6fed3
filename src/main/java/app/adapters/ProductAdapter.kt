/*
 * Binds a list of products into cards that show the product name and an image. A bundled
 * placeholder drawable is used when a product has no images. Each row's image is the tap target
 * and is wired to ProductClickListener with the adapter and the product. The card height is set
 * once per holder from the screen width, so two columns fit side by side.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenUtils
import com.squareup.picasso.Picasso
import com.soltelio.ceramicanda.Data.Product
import com.soltelio.ceramicanda.R

class ProductAdapter(@JvmField val activity: Activity, private val products: ArrayList<Product>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemViewType = 1

    override fun getItemCount(): Int {
        return products.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductHolder) {
            with(products[position]) {

                holder.nameView.text = name

                // Loading the placeholder in the null case also replaces any picture that a
                // recycled holder still shows.
                images?.let {
                    Picasso.get().load(it.getFirstImage().url).into(holder.image, null)
                } ?: run {
                    Picasso.get().load(R.drawable.img_placeholder).into(holder.image, null)
                }
                holder.image.setOnClickListener(ProductClickListener(this@ProductAdapter, this))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ProductHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_product, parent, false))
    }

    inner class ProductHolder(act: Activity, v: View) : RecyclerView.ViewHolder(v) {
        var nameView: AppCompatTextView
        var cardView: CardView
        var image: ImageView

        init {
            nameView = v.findViewById(R.id.product_item_txt_name)
            cardView = v.findViewById(R.id.product_item_card)
            image = v.findViewById(R.id.product_item_img)

            //Size the card relative to the screen width
            val normalMargin = act.resources.getDimensionPixelSize(R.dimen.big_margin)
            val doubleMargin = normalMargin * 2
            val wt = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels
            // The width is half the screen width minus two big margins and one spacing; with 1080
            // px, a 16 px margin and 8 px spacing, that is 540 - 32 - 8 = 500.
            val width = wt / 2 - doubleMargin - act.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)
            // Cards are 1.5 times as tall as that width, for example 750 for 500; the width itself
            // is never applied to the card.
            val height = width * 1.5

            cardView.layoutParams.height = height.toInt()
        }
    }
}
