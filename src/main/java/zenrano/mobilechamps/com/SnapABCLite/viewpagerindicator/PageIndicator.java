/*
 * Interface that only extends a nested ViewPager type and adds no members.
 */
package zenrano.mobilechamps.com.SnapABCLite.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.f {
}
