/*
 * Opens a home category chosen by homeCategory.type. Type 1 starts Act_archinews_tiles with no
 * extras; every other type starts Act_main_section, and for types 0, 2, 3, 4 and 5 the intent
 * carries a title, an image value, a banner_section key and two AppSection objects under
 * first_section and second_section. A type outside 0 to 5 opens Act_main_section with none of
 * these extras.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltelio.ceramicanda.Activities.Act_archinews_tiles;
import com.soltelio.ceramicanda.Activities.Act_main_section;
import com.soltelio.ceramicanda.R;

import com.soltelio.ceramicanda.Data.AppSection;
import com.soltelio.ceramicanda.Data.HomeCategory;

public final class SectionClickListener implements View.OnClickListener {
    public final HomeCategory item;
    public final HomeAdapter adapter;

    public SectionClickListener(HomeCategory homeCategory, HomeAdapter homeAdapter) {
        this.item = homeCategory;
        this.adapter = homeAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Declared once and set in each branch just before the second AppSection, whose title it
        // supplies.
        String secondTitle;
        HomeCategory homeCategory = this.item;
        HomeAdapter homeAdapter = this.adapter;
        // Type 1 is handled after this block; all other values, unknown ones included, share the
        // Act_main_section path.
        if (homeCategory.type != 1) {
            Intent intent = new Intent(homeAdapter.activity, Act_main_section.class);
            // Titles are read with getString, so they follow the device's current resource locale.
            Context applicationContext = homeAdapter.activity.getApplicationContext();
            int type = homeCategory.type;
            // Type 0 sends the "ceramicanda" banner key; its screen title uses
            // R.string.ceramicanda_technology while the second section's title uses
            // R.string.technology.
            if (type == 0) {
                AppSection appSection = new AppSection(466L, applicationContext.getString(R.string.ceramicanda_rubrica_tv), 3, 2131165422, 2131165506);
                secondTitle = applicationContext.getString(R.string.technology);
                AppSection appSection2 = new AppSection(467L, secondTitle, 4, 2131165427, 2131165508);
                intent.putExtra("title", applicationContext.getString(R.string.ceramicanda_technology));
                intent.putExtra("image", 2131165347);
                intent.putExtra("banner_section", "ceramicanda");
                intent.putExtra("first_section", appSection);
                intent.putExtra("second_section", appSection2);
            } else if (type != 2) {
                if (type != 3) {
                    if (type == 4) {
                        AppSection appSection3 = new AppSection(500L, "", 2, 2131165405, 2131165297);
                        secondTitle = applicationContext.getString(R.string.events);
                        AppSection appSection4 = new AppSection(469L, secondTitle, 1, 2131165405, 2131165358);
                        intent.putExtra("title", applicationContext.getString(R.string.allfortiles_events));
                        intent.putExtra("image", 2131165298);
                        intent.putExtra("banner_section", "allfortiles");
                        intent.putExtra("first_section", appSection3);
                        intent.putExtra("second_section", appSection4);
                    } else if (type == 5) {
                        AppSection appSection5 = new AppSection(494L, applicationContext.getString(R.string.andom_fora), 1, 2131165407, 2131165299);
                        secondTitle = applicationContext.getString(R.string.promotional_video);
                        AppSection appSection6 = new AppSection(523L, secondTitle, 2, 2131165421, R.drawable.promotional_video);
                        intent.putExtra("title", applicationContext.getString(R.string.andom_fora_pr_video));
                        intent.putExtra("image", R.drawable.andom_fora_top);
                        intent.putExtra("banner_section", "andomfora");
                        intent.putExtra("first_section", appSection5);
                        intent.putExtra("second_section", appSection6);
                    }
                } else {
                    // Type 3 sends the "magazine" banner key, and the value passed as the image
                    // extra also appears as the first section's last argument.
                    AppSection appSection7 = new AppSection(461L, applicationContext.getString(R.string.magazine), 1, 2131165407, 2131165441);
                    secondTitle = applicationContext.getString(R.string.projects);
                    AppSection appSection8 = new AppSection(524L, secondTitle, 1, 2131165407, R.drawable.projects);
                    intent.putExtra("title", applicationContext.getString(R.string.magazine_tile_projects));
                    intent.putExtra("image", 2131165441);
                    intent.putExtra("banner_section", "magazine");
                    intent.putExtra("first_section", appSection7);
                    intent.putExtra("second_section", appSection8);
                }
            } else {
                // Type 2 sends the "dstretto" banner key, and its screen title and second section
                // title both come from R.string.il_distretto.
                AppSection appSection9 = new AppSection(471L, applicationContext.getString(R.string.tg_dstretto), 0, 2131165428, 2131165510);
                secondTitle = applicationContext.getString(R.string.il_distretto);
                AppSection appSection10 = new AppSection(470L, secondTitle, 1, 2131165412, 2131165431);
                intent.putExtra("title", applicationContext.getString(R.string.il_distretto));
                intent.putExtra("image", 2131165357);
                intent.putExtra("banner_section", "dstretto");
                intent.putExtra("first_section", appSection9);
                intent.putExtra("second_section", appSection10);
            }
            // Reached for every type except 1, so an unknown type still opens Act_main_section,
            // only without title, image or sections.
            homeAdapter.activity.startActivity(intent);
            return;
        }
        // No category data is attached here; Act_archinews_tiles gets a bare intent.
        Intent intent2 = new Intent(homeAdapter.activity, Act_archinews_tiles.class);
        homeAdapter.activity.startActivity(intent2);
    }
}
