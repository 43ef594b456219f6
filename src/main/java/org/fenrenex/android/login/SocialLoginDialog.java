/*
 * Shows the social login layout in a panel that cannot be dismissed with the back key; clicks are
 * received but nothing is done with them.
 */
package org.fenrenex.android.login;

import android.view.View;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.play.PlayManager;
import org.fenrenex.android.view.ComponentView;

public class SocialLoginDialog extends ComponentView implements View.OnClickListener {

	public SocialLoginDialog(FenreNexActivity activity,
			PlayManager machine) {
		
		super(activity, android.R.style.Theme_Panel);
		
		setContentView(R.layout.g4a_social_login_dialog);
		
		setCancelable(false);
		
		if (!activity.getController().isSocialLoginAvailable()) {
			
		}
	}

	public void onClick(View v) {
	}
}
