/*
 * A serializable holder for one font entry's fields, filled through setters. downloaded and
 * favorite can be set but have no getters here, so nothing shown reads them. serialVersionUID is
 * fixed at 1, so copies stored earlier are still read after a change to the fields.
 */
package zenrano.mobilechamps.com.SnapABCLite.keyboard;

import java.io.Serializable;

/**
 * One font entry of the font list, as read from AppConstants.fontEntries.
 */
public class ItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name, url;
	private boolean premium, downloaded, favorite;
	/**
	 * The entry's place in the list; it stays 0 until it is set.
	 */
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getPremium() {
		return premium;
	}

	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
