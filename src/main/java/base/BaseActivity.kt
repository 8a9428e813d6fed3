package base

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle

/**
 * Activity base that hands out its AppCompat delegate for view lookups and its lifecycle for
 * observers.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * This is the same Lifecycle as lifecycle, handed to callers that add observers.
     */
    val lifecycleRegistry: Lifecycle
        get() = lifecycle

    /**
     * This exposes the AppCompat delegate, which is otherwise protected.
     */
    fun viewDelegate(): AppCompatDelegate = delegate
}
