/*
 * Opens Act_product for one product: each listener keeps the ProductAdapter, for its activity, and
 * the Product it was built with, and sends that Product under the "product" extra.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_product;
import com.soltelio.ceramicanda.Data.Product;

public final class ProductClickListener implements View.OnClickListener {
    public final Product item;
    public final ProductAdapter adapter;

    public ProductClickListener(ProductAdapter productAdapter, Product product) {
        this.adapter = productAdapter;
        this.item = product;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProductAdapter productAdapter = this.adapter;
        Product product = this.item;
        Intent intent = new Intent(productAdapter.activity, Act_product.class);
        // This putExtra overload takes only Serializable or Parcelable values, so Product must be
        // one of them.
        intent.putExtra("product", product);
        productAdapter.activity.startActivity(intent);
    }
}
