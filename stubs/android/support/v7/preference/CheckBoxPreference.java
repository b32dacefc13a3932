// Stand-in for the Android support library's CheckBoxPreference (preference-v7): the framework
// CheckBoxPreference, whose bound view is handed on to onBindViewHolder after the framework binds it.
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {
  public CheckBoxPreference(Context context) {
    super(context);
  }

  public CheckBoxPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * The library class has no onBindView; binding reaches onBindViewHolder only through this.
   */
  @Override
  protected final void onBindView(View view) {
    super.onBindView(view);
    onBindViewHolder(new PreferenceViewHolder(view));
  }

  public void onBindViewHolder(PreferenceViewHolder holder) {
  }
}
