/*
 * Stand-in for the support library's fragment under its short name (k). It hands on to the
 * platform's android.app.Fragment: a(inflater, container, state) makes the view, a(view, state)
 * follows once it is made.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends Fragment {

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void a(View view, Bundle savedInstanceState) {
	}

	/** The arguments. */
	public Bundle g() {
		return getArguments();
	}

	public void g(Bundle args) {
		setArguments(args);
	}

	/** The activity. */
	public Activity h() {
		return getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		a(view, savedInstanceState);
	}
}
