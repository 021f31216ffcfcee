// Stand-in for the obfuscated name of ViewPager.OnPageChangeListener; hands each event on.
package android.support.v4.view;

public interface dq extends ViewPager.OnPageChangeListener {
	// Page selected
	void a(int position);

	// Page scrolled
	void a(int position, float positionOffset, int positionOffsetPixels);

	// Scroll state changed
	void b(int state);

	@Override
	default void onPageSelected(int position) {
		a(position);
	}

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		a(position, positionOffset, positionOffsetPixels);
	}

	@Override
	default void onPageScrollStateChanged(int state) {
		b(state);
	}
}
