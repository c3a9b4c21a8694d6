/*
 * Drives the main scene. The analyze button opens the service's analyzer. The hint label answers a
 * click with a toast and a long click with a tooltip showing its content description. The
 * thankcoin row opens a purchase flow that is cancelled and leaves the billing value at 0.
 */
package ich.andre.partialscreeo;

import android.view.View;
import android.widget.TextView;

import com.github.florent37.viewtooltip.ViewTooltip;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ich.andre.partialscreeo.app.AppComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainJobTest extends ScreenDriver {

    @Test
    public void scanButtonHintTooltipAndThankcoin() {
        returningUser(20);
        startActivity();
        ShadowChoreographer.setPaused(true);
        click(app.getString(R.string.main_button_analyze));
        assertTrue(service.isAnalyzerShowing());
        // Released here so that no analyzer is still open for the later checks.
        service.releaseAnalyzer();

        TextView hint = find(root(), TextView.class, app.getString(R.string.main_hint_label));
        hint.performClick();
        assertEquals(app.getString(R.string.main_hint_text), ShadowToast.getTextOfLatestToast());
        assertTrue(hint.performLongClick());
        idle();
        // The tooltip hangs under the hint's root view, so it is searched there instead of under
        // root().
        ViewTooltip.TooltipView bubble = find(hint.getRootView(), ViewTooltip.TooltipView.class, null);
        assertEquals(hint.getContentDescription().toString(), bubble.getText().toString());

        // Found by its title with 0 coins, since no coin has been bought.
        TextView coins = find(root(), TextView.class,
                String.format(app.getString(R.string.main_thankcoin_title_text), 0));
        // Cleared so that the cancel message matched below can only come from this click.
        ShadowLog.clear();
        ((View) coins.getParent()).performClick();
        idle(); // the store's details, then its flow's answer
        idle();
        // The store's flow was opened for the coin and bought nothing.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("user cancelled")));
        assertEquals(0, AppComponents.getInstance().getBilling().getValue());
    }
}
