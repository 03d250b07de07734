// Stand-in for the activity of the shrunk AndroidX fragment library that hosts fragments; its name is
// given nowhere in the app's code. n() gives its fragment manager. See README.md.
package b.m.b;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

public class FragmentActivity extends Activity {
    private final c0 manager = new c0(new z(this));

    public c0 n() {
        return manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (m fragment : manager.fragments()) {
            fragment.m0();
        }
    }

    @Override
    protected void onPause() {
        for (m fragment : manager.fragments()) {
            fragment.h0();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (m fragment : manager.fragments()) {
            if (fragment.D && !fragment.A) {
                fragment.W(menu, getMenuInflater());
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        for (m fragment : manager.fragments()) {
            if (fragment.D && !fragment.A && fragment.f0(item)) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
