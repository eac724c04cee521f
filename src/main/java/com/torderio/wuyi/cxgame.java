/*
 * Launcher activity for this build: after the shared activity setup runs, it installs
 * CXPlatformMgr as the PlatformMgr instance and supplies this build's icon and app name.
 */
package com.torderio.wuyi;

import android.os.Bundle;

import com.torderio.wuyi.uc.R;
import com.torderio.wuyicommon.CXGameActivity;
import com.torderio.wuyicommon.PlatformMgr;

public class cxgame extends CXGameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("--------start cxgame.java-------");
		super.onCreate(savedInstanceState);
		PlatformMgr.setInstance(new CXPlatformMgr());
	} 
	
	@Override
	public int getIcon(){
		return R.drawable.icon;
	}
	
	@Override
	public final String getAppName() {
		return CXGameActivity.getContext().getText(R.string.app_name).toString();
	}
	
	
}
