/*
 * List adapter for ItemData rows. Each row shows the item's url text, a lock when the item is
 * premium, and a check mark on selectedPosition. A tap on a row reports its position to the
 * hosting context through ProgressListener.onProgress.
 */
package zenrano.mobilechamps.com.SnapABCLite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobilechamps.SnapABCLite.R;

import zenrano.mobilechamps.com.SnapABCLite.keyboard.ItemData;
import zenrano.mobilechamps.com.SnapABCLite.keyboard.ProgressListener;

import java.util.List;

public class KeyboardAdapter extends BaseAdapter {
	int selectedPosition = 0;
	private LayoutInflater inflater;
	private List<ItemData> items;
	ProgressListener listener;

	/**
	 * The context must implement ProgressListener, or the cast throws at construction.
	 */
	public KeyboardAdapter(Context context, List<ItemData> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		listener = (ProgressListener) context;
	}

	/**
	 * Only stores the index. The check mark moves when rows are next bound through getView.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition = pos;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.custom_keyboard, null);
			holder.text = convertView.findViewById(R.id.textview);
			holder.lock = convertView.findViewById(R.id.lock);
			holder.checkbox = convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(items.get(position).getUrl());
		holder.lock.setVisibility(items.get(position).getPremium() ? View.VISIBLE : View.INVISIBLE);
		holder.checkbox.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
		// The listener is replaced on every bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onProgress(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView text, lock, checkbox;
	}

}
