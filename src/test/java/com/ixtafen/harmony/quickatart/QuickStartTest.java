/*
 * Walks the quick start guides inside QuickStartActivity. The chooser page, tagged quick_start,
 * opens an extender guide of four steps or an adapter guide of three. Next and Back move between
 * the steps, and Back on the chooser, or coming back to the activity after it was stopped, goes to
 * MainActivity. assertStep checks a step's title, its body built from string resources, its
 * picture, and whether the Next button shows the next or the done drawable.
 */
package com.ixtafen.harmony.quickatart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.ixtafen.harmony.Flow;
import com.ixtafen.harmony.MainActivity;
import com.ixtafen.harmony.R;
import com.ixtafen.harmony.Resources2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {
    private ActivityController<QuickStartActivity> controller;
    private QuickStartActivity guide;

    @Before
    public void openChooser() {
        controller = Robolectric.buildActivity(QuickStartActivity.class).setup();
        guide = controller.get();
    }

    private String page() {
        return guide.getSupportFragmentManager().getFragments().get(0).getTag();
    }

    private int image(int id) {
        // getCreatedFromResId gives the drawable resource the view was loaded from, so pictures
        // are compared by resource id.
        return shadowOf(((ImageView) guide.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertStep(int title, int[] texts, int picture, int next) {
        StringBuilder message = new StringBuilder();
        // Paragraphs are joined with a blank line, CRLF twice, with nothing before the first;
        // texts a and b give a, CRLF, CRLF, b.
        for (int text : texts) message.append(message.length() == 0 ? "" : "\r\n\r\n").append(guide.getString(text));
        assertEquals(guide.getString(title), Flow.text(guide.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals(message.toString(), Flow.text(guide.getWindow().getDecorView(), R.id.txtMsg));
        assertEquals(picture, image(R.id.imvImage));
        assertEquals(next, image(R.id.imbNext));
    }

    @Test
    public void extenderGuideRunsFourStepsThenReturnsToTheChooser() {
        Flow.click(guide, Resources2.Id.imbExtender);
        assertEquals(guide.getString(R.string.wifi_extender), Flow.text(guide.getWindow().getDecorView(), R.id.txtBarTitle));
        assertStep(R.string.extender_1, new int[] {R.string.extender_1_1, R.string.extender_1_2}, R.drawable.qig_extender_1, R.drawable.selector_btn_next);
        Flow.click(guide, R.id.imbNext);
        assertStep(R.string.extender_2, new int[] {R.string.extender_2_1, R.string.extender_2_2}, R.drawable.qig_extender_2, R.drawable.selector_btn_next);
        Flow.click(guide, R.id.imbNext);
        assertStep(R.string.extender_3, new int[] {R.string.extender_3_1, R.string.extender_3_2}, R.drawable.qig_extender_3, R.drawable.selector_btn_next);
        Flow.click(guide, R.id.imbNext);
        // On the last step Next shows the done drawable, and pressing it returns to the chooser.
        assertStep(R.string.extender_4, new int[] {R.string.extender_4_1, R.string.extender_4_2}, R.drawable.qig_extender_4, R.drawable.selector_btn_done);
        Flow.click(guide, R.id.imbNext);
        assertEquals("quick_start", page());
    }

    @Test
    public void adapterGuideRunsThreeStepsAndBackStepsBackToTheChooser() {
        Flow.click(guide, Resources2.Id.imbAdapter);
        // Two presses of Next reach the adapter guide's third and last step.
        Flow.click(guide, R.id.imbNext);
        Flow.click(guide, R.id.imbNext);
        assertStep(R.string.plc_3, new int[] {R.string.plc_3_1, R.string.plc_3_2, R.string.plc_3_3}, R.drawable.qig_plc_3, R.drawable.selector_btn_done);
        // Back steps through the guide in reverse before it leaves for the chooser.
        Flow.click(guide, R.id.imbBack);
        assertStep(R.string.plc_2, new int[] {R.string.plc_2_1, R.string.plc_2_2}, R.drawable.qig_plc_2, R.drawable.selector_btn_next);
        Flow.click(guide, R.id.imbBack);
        assertStep(R.string.plc_1, new int[] {R.string.plc_1_1, R.string.plc_1_2}, R.drawable.qig_plc_1, R.drawable.selector_btn_next);
        Flow.click(guide, R.id.imbBack);
        assertEquals("quick_start", page());
    }

    @Test
    public void backOnTheChooserGoesHome() {
        // Back on the chooser starts MainActivity instead of just closing.
        guide.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningToAStoppedGuideGoesHome() {
        Flow.click(guide, Resources2.Id.imbExtender);
        // Pausing, stopping and restarting while a guide is open makes the activity start
        // MainActivity and finish, rather than show the guide again.
        controller.pause().stop().restart();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
