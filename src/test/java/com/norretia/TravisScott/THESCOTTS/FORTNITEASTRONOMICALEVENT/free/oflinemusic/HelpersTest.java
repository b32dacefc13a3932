/*
 * Exercises a set of small helpers under Robolectric: the grid span count, constraint ratios, the
 * timed sliding panel, the wrapping preference title, ItemArray and FlagUtil. Each test builds its
 * own activity or object, so no state passes from one test to the next. The one shared static,
 * AdConfig.policy, is swapped only inside showPanel and is put back in a finally block. Tests that
 * depend on layout or timers drain the main looper before they assert.
 */
package com.norretia.TravisScott.THESCOTTS.FORTNITEASTRONOMICALEVENT.free.oflinemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

  /**
   * Sets the screen qualifiers before the activity is created, so the layout manager sees that
   * configuration. The manager always asks for 2 columns, and the value returned is the span count
   * after a layout pass.
   */
  static int spanCountShown(String qualifiers) {
    RuntimeEnvironment.setQualifiers(qualifiers);
    Activity activity = Robolectric.setupActivity(Activity.class);
    RecyclerView list = new RecyclerView(activity);
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
    list.setLayoutManager(manager);
    activity.setContentView(list);
    // Runs the pending layout pass, so any change the manager makes to the span count while laying
    // out is already applied when getSpanCount is read.
    shadowOf(Looper.getMainLooper()).idle();
    return manager.getSpanCount();
  }

  @Test
  public void columnGridRaisesTheSpanCountOnlyOnALargeScreen() {
    assertEquals(2, spanCountShown("normal-port-xhdpi"));
    // The same request for 2 columns is expected to come back as 4 only on an xlarge screen.
    assertEquals(4, spanCountShown("xlarge-port-xhdpi"));
  }

  @Test
  public void setDimensionRatioRebuildsAndAppliesTheConstraintSet() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    ConstraintLayout layout = new ConstraintLayout(activity);
    View picture = new View(activity);
    View caption = new View(activity);
    picture.setId(View.generateViewId());
    caption.setId(View.generateViewId());
    // The caption's alpha is set so the test can check below that rebuilding the constraint set
    // leaves the other children's properties as they were.
    caption.setAlpha(0.5f);
    layout.addView(picture, new ConstraintLayout.LayoutParams(200, 50));
    layout.addView(caption);
    ViewUtils.setDimensionRatio(picture, "2:1");
    assertEquals("2:1", ((ConstraintLayout.LayoutParams) picture.getLayoutParams()).dimensionRatio);
    assertEquals(0.5f, caption.getAlpha(), 0f);
    // Worked case: the picture's params give it a width of 200, and a 2:1 ratio gives a height of
    // 200 / 2 = 100 inside the 400×400 exact measure.
    layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    assertEquals(100, picture.getMeasuredHeight());

    // The added view never gets an id. ConstraintSet.clone throws a RuntimeException when any
    // child has no id, so the second call is expected to fail.
    layout.addView(new View(activity));
    try {
      ViewUtils.setDimensionRatio(picture, "1:1");
      fail();
    } catch (RuntimeException expected) {
    }
  }

  /**
   * A minimal SlidingPanel: it uses a platform list-item layout, its setup always succeeds and it
   * always asks to be shown, so only the ad policy decides what happens to it.
   */
  static class Panel extends SlidingPanel {
    protected int getLayoutId() {
      return android.R.layout.simple_list_item_1;
    }

    protected boolean setupView(Activity activity, View view) {
      return true;
    }

    protected boolean shouldShow() {
      return true;
    }
  }

  /**
   * Shows a Panel under a policy that returns adsAllowed for every query. It then runs 21 seconds
   * of main-looper time, one second past the twenty-second slide-out, and returns the panel's
   * view, which is the container's first child.
   */
  static View showPanel(Activity activity, boolean adsAllowed) {
    AdConfig.Policy policy = AdConfig.policy;
    AdConfig.policy = a -> adsAllowed;
    try {
      LinearLayout container = new LinearLayout(activity);
      activity.setContentView(container);
      assertTrue(new Panel().show(activity, container, AdConfig.AdPlacement.BOTTOM));
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
      return container.getChildAt(0);
    } finally {
      // Restores the static policy even when an assertion fails, so later tests see the original
      // AdConfig.policy.
      AdConfig.policy = policy;
    }
  }

  @Test
  public void slidingPanelSlidesOutAfterTwentySecondsWhenTheAdPolicyAllows() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    // When the policy refuses, the panel stays VISIBLE after the delay. When it allows, the panel
    // has slid out and is GONE.
    assertEquals(View.VISIBLE, showPanel(activity, false).getVisibility());
    assertEquals(View.GONE, showPanel(activity, true).getVisibility());
  }

  @Test
  public void customCheckboxPreferenceLetsItsTitleWrap() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    CustomCheckboxPreference preference = new CustomCheckboxPreference(activity);
    preference.setTitle("A title long enough to need more than one line on a phone screen");
    // A null convertView makes the preference inflate a fresh view into the given parent.
    View view = preference.getView(null, new FrameLayout(activity));
    TextView title = view.findViewById(android.R.id.title);
    // Integer.MAX_VALUE as the line limit means the title may wrap onto as many lines as it needs.
    assertEquals(Integer.MAX_VALUE, title.getMaxLines());
  }

  @Test
  public void itemArrayKeepsItsCapacitySizeAndEqualityRules() {
    ItemEntry entry = new ItemEntry();
    ItemArray items = new ItemArray(3);
    // Index 3 is outside a capacity of 3 (slots 0 to 2). The write is dropped, and reading index 3
    // gives null and does not throw.
    items.set(3, entry);
    assertNull(items.get(3));
    items.set(1, entry);
    items.set(1, null);
    // After slot 1 is set and then cleared, size reads 2. Slot 0 was never written and still reads
    // null.
    assertEquals(2, items.size);
    assertNull(items.get(0));

    ItemArray same = new ItemArray(3);
    same.set(1, null);
    same.set(1, entry);
    same.set(1, null);
    // A different series of writes that leaves the same contents compares equal and gives the same
    // hash code. Filling slot 0 afterwards breaks the equality.
    assertEquals(items, same);
    assertEquals(items.hashCode(), same.hashCode());
    same.set(0, entry);
    assertNotEquals(items, same);

    // The pool's create returns an ItemArray of the pool's capacity, so slot 2 is in range there.
    ItemArray pooled = (ItemArray) new ItemPool(3).create();
    pooled.set(2, entry);
    assertEquals(entry, pooled.get(2));
  }

  @Test
  public void flagUtilTestsBitThree() {
    // Bit three has the value 8. It is set in 8 and in 0xF (binary 1111), and clear in 7 (binary
    // 0111).
    assertTrue(FlagUtil.isFlagSet(8));
    assertTrue(FlagUtil.isFlagSet(0xF));
    assertFalse(FlagUtil.isFlagSet(7));
  }
}
