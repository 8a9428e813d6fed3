/*
 * Opens the detail screen for one NewsEvent, choosing Act_news_event_vimeo when the adapter's
 * compact flag is set and Act_news_event_yt otherwise; both intents carry the same "event" and
 * "screenName" extras.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo;
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_yt;
import com.soltelio.ceramicanda.Data.NewsEvent;

public final class NewsEventClickListener implements View.OnClickListener {
    public final NewsEvent item;
    public final NewsAdapter adapter;

    public NewsEventClickListener(NewsAdapter newsAdapter, NewsEvent newsEvent) {
        this.adapter = newsAdapter;
        this.item = newsEvent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NewsAdapter newsAdapter = this.adapter;
        NewsEvent newsEvent = this.item;
        // compact is read at click time, so the adapter's current value picks the screen, not its
        // value when this listener was created.
        if (newsAdapter.compact) {
            Intent intent = new Intent(newsAdapter.activity, Act_news_event_vimeo.class);
            intent.putExtra("event", newsEvent);
            intent.putExtra("screenName", newsAdapter.screenName);
            newsAdapter.activity.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(newsAdapter.activity, Act_news_event_yt.class);
        intent2.putExtra("event", newsEvent);
        intent2.putExtra("screenName", newsAdapter.screenName);
        newsAdapter.activity.startActivity(intent2);
    }
}
