/*
 * Grid adapter that shows one rounded swatch per colour in R.array.bubble. A tap reports
 * BUBBLEKEYBOARD and that colour to the hosting context through KeyboardActionListener. Row views
 * are recycled through a ViewHolder tag.
 */
package zenrano.mobilechamps.com.SnapABCLite.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.drawables.AppConstants;
import zenrano.mobilechamps.com.SnapABCLite.drawables.ScreenSize;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.KeyboardActionListener;
import zenrano.mobilechamps.com.SnapABCLite.roundedimageview.RoundedImageView;

public class BubbleColorAdapter extends BaseAdapter {
	int unusedCount = 0;
	private LayoutInflater inflater;
	int itemSize;
	int[] colors;
	KeyboardActionListener listener;
	Context context;

	/**
	 * The context must implement KeyboardActionListener, or the cast below throws here.
	 */
	public BubbleColorAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		ScreenSize size = new ScreenSize(context);
		// Swatch side length from screen width: for a width of 1080, 1080 / 10 * 5 / 2 − 50 gives
		// 220.
		itemSize = (int) (((size.getWidth() / 10) * 5) / 2.0f - 50);
		colors = context.getResources().getIntArray(R.array.bubble);
		listener = (KeyboardActionListener) context;
		this.context = context;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	/**
	 * Items are not exposed: getItem returns null and getItemId returns 0, so callers must work
	 * from the position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only freshly inflated rows get the size and the 40-pixel top margin; recycled rows
			// keep the params they already have.
			convertView = inflater.inflate(R.layout.custom_imagecategory, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
			params.setMargins(0, 40, 0, 0);
			holder.image = convertView.findViewById(R.id.imageview);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.image.setBackgroundColor(colors[position]);
		// A new listener is attached on every bind, so a recycled row reports the colour for its
		// current position, not the one it was created for.
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onKeyboardAction(AppConstants.KeyboardType.BUBBLEKEYBOARD,null,null, colors[position]);
			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundedImageView image;
	}

}
