/*
 * Stands between the game and the channel plug-ins. init fetches the remote config, and only a
 * successful fetch builds the user and pay plug-ins, so login, pay and the float-menu calls need a
 * successful init first. Results come back through onResult, which calls every registered
 * IAldaNoSDKListener and then passes chosen codes to the game's callback. The lifecycle methods
 * hand each event to every registered IActivityCallback. All listeners live in one map keyed by
 * listener interface.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.IBaseListener;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.IPay;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.update.SDKConfigManger;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.AldaNoUserAdapter;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The game's entry to the SDK: it holds the game activity, the application and the settings,
 * hands the game's calls to the channel's plug-ins and reports every result code to the listeners
 * and to the game's callback.
 */
public class AldaNoGameSDK {

	/**
	 * Init failed: the remote config could not be had.
	 */
	public static final int INIT_FAIL = 100002;

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	public static AldaNoGameSDK instance;
	/**
	 * Replaced by init and setContext; the init callbacks post their work to this activity's UI
	 * thread.
	 */
	private Activity mActivity;
	private Application mApplication;
	/**
	 * Loaded on first use from the application's settings and then shared; init and NJHttpUtil
	 * read and add to the same object.
	 */
	private AldaNoSDKParams sdkParams;
	/**
	 * Stays null until init; onResult then stops after the listeners.
	 */
	private IAldaNoSDKCallBack sdkCallBack;
	/**
	 * This plug-in and payPlugin are set only in init's success path, on the UI thread; the
	 * delegating methods below call them directly.
	 */
	private AldaNoUserAdapter userPlugin;
	private IPay payPlugin;
	/**
	 * The last role data from reportGameRoleInfoApi; null until the game reports one.
	 */
	private UserExtraData userExtraData;

	/**
	 * One list per listener interface; a type's list is created on its first add or lookup and
	 * kept afterwards.
	 */
	private Map<Class<? extends IBaseListener>, Collection<? extends IBaseListener>> listeners;

	private AldaNoGameSDK() {
		listeners = new HashMap<Class<? extends IBaseListener>, Collection<? extends IBaseListener>>();
	}

	public static AldaNoGameSDK getInstance() {
		if (instance == null) {
			instance = new AldaNoGameSDK();
		}
		return instance;
	}

	/**
	 * Read-only view over the stored list; an unknown type gets an empty list created and stored.
	 */
	private <T extends IBaseListener> Collection<T> getListeners(Class<T> type) {
		return Collections.unmodifiableCollection(getOrCreateListeners(type));
	}

	public <T extends IBaseListener> void addListener(Class<T> type, T listener) {
		getOrCreateListeners(type).add(listener);
	}

	/**
	 * synchronized so that two callers asking for a new type cannot each store their own list and
	 * lose one.
	 */
	@SuppressWarnings("unchecked")
	private synchronized <T extends IBaseListener> Collection<T> getOrCreateListeners(Class<T> type) {
		Collection<T> listeners = (Collection<T>) this.listeners.get(type);
		if (listeners == null) {
			listeners = new ArrayList<T>();
			this.listeners.put(type, listeners);
		}
		return listeners;
	}

	public void setApplication(Application application) {
		this.mApplication = application;
	}

	public Application getApplication() {
		return mApplication;
	}

	public void setContext(Activity activity) {
		this.mActivity = activity;
	}

	public Activity getContext() {
		return mActivity;
	}

	/**
	 * The settings file's values, and what init and the remote config add to them.
	 */
	public AldaNoSDKParams getSdkParams() {
		// Loaded through mApplication, so AldaNoApplication must have set it before the first
		// call.
		if (sdkParams == null) {
			sdkParams = ComponentFactory.getInstance().getSDKChannelConfigData(mApplication);
		}
		return sdkParams;
	}

	public String getPubkey() {
		return getSdkParams().getString("AldaNo_Pubkey");
	}

	public String getChannelId() {
		return getSdkParams().getString("AldaNo_ChannelID");
	}

	public String getSubChannel() {
		return getSdkParams().getString("AldaNo_SubChannel");
	}

	public UserExtraData getUserExtraData() {
		return userExtraData;
	}

	/**
	 * Fetches the remote config; once it is had, the channel's plug-ins named in the settings are
	 * made on the UI thread, and the user plug-in reports the init result. A failed config reports
	 * INIT_FAIL with the server's code and message.
	 */
	public void init(Activity activity, AldaNoGameConfig config, IAldaNoSDKCallBack callBack) {
		LogUtil.i("AldaNoGameSDK init");
		this.mActivity = activity;
		this.sdkCallBack = callBack;
		// Stores the orientation as text under nj_orientation; for example, orientation 1 is kept
		// as "1".
		getSdkParams().put("nj_orientation", String.valueOf(config.getOrientation()));
		SDKConfigManger.getInstance().getSDKConfig(new NJHttpCallback() {
			@Override
			public void success(int code, String msg) {
				// Posted to the UI thread, where both plug-ins are made with the activity.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ComponentFactory factory = ComponentFactory.getInstance();
						userPlugin = (AldaNoUserAdapter) factory.newPlugin(mActivity, "AldaNo_UserPlugin", mActivity);
						payPlugin = (IPay) factory.newPlugin(mActivity, "AldaNo_PayPlugin", mActivity);
					}
				});
			}

			@Override
			public void fail(final int code, final String msg) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Joins the server's code and message; for example, code 500 with msg
						// "busy" becomes "500:busy".
						onResult(INIT_FAIL, code + ":" + msg);
					}
				});
			}
		});
	}

	public void login(boolean returnActivity) {
		userPlugin.login(returnActivity);
	}

	public void logout() {
		userPlugin.logout();
	}

	public void exit() {
		userPlugin.exit();
	}

	public void pay(PayParams payParams) {
		payPlugin.pay(payParams);
	}

	public void showFloatMenu() {
		userPlugin.showFloatMenu();
	}

	public void showFloatMenu(int x, int y) {
		userPlugin.showFloatMenu(x, y);
	}

	public void hideFloatMenu() {
		userPlugin.hideFloatMenu();
	}

	public void ShowActive() {
		userPlugin.showActive();
	}

	public void ShowNotice() {
		userPlugin.showNotice();
	}

	public void userAuth(int authType, AuthUser.IAuthBindListener listener) {
		userPlugin.userAuth(authType, listener);
	}

	/**
	 * Keeps the role data for later reports and hands it to the channel.
	 */
	public void reportGameRoleInfoApi(UserExtraData extraData) {
		// Kept before the channel call, so getUserExtraData already returns it while the channel
		// handles it.
		this.userExtraData = extraData;
		// The first argument is passed as null.
		userPlugin.submitExtraData(null, extraData);
	}

	/**
	 * Sends the game's event to the union server's event log; the outcome is only logged.
	 */
	public void statAPIStartEventLog(String eventLog) {
		// Only the event field is set here; httpPost adds the channel id and the sub channel.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("event", eventLog);
		NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_EVENT_LOG, params, new NJHttpRequestCallback() {
			@Override
			public void onSuccess(String data) {
				LogUtil.i("statAPIStartEventLog success " + data);
			}

			@Override
			public void onFail(int code, String message) {
				LogUtil.e("statAPIStartEventLog fail " + code + " " + message);
			}
		});
	}

	/**
	 * Every IAldaNoSDKListener gets the code first; then the game's callback gets the codes it
	 * knows: init, login, pay, logout and exit.
	 */
	public void onResult(int code, String msg) {
		LogUtil.i("AldaNoSDK Action Result:" + "code:" + code + ";msg:" + msg);
		// Listeners are called even when no game callback is set.
		for (IAldaNoSDKListener listener : getListeners(IAldaNoSDKListener.class)) {
			listener.onResult(code, msg);
		}
		// Before init there is no callback, so codes reach only the listeners.
		if (sdkCallBack == null) {
			return;
		}
		switch (code) {
			case 100001:
			case INIT_FAIL:
				sdkCallBack.onInitResult(code, msg);
				break;
			case 100003:
			case 100004:
				// Login codes take the user from LocalUserBuffer, not from msg, so the buffer must
				// hold the user before these codes are reported.
				AldaNoUserModel user = LocalUserBuffer.getInstance().getUserInfo();
				sdkCallBack.onLoginResult(code, user.getUid(), user.getUname(), user.isNew());
				break;
			case 100009:
			case 1000010:
			case 1000012:
				sdkCallBack.onPayResult(code, msg);
				break;
			case 1000116:
				sdkCallBack.onLogoutResult(code, msg);
				break;
			case -1:
				// Exit passes only the code; msg is dropped.
				sdkCallBack.onExitResult(code);
				break;
			// Any other code reaches only the listeners.
			default:
				break;
		}
	}

	public void onCreate() {
		// Each lifecycle method below calls every registered IActivityCallback in the order the
		// callbacks were added.
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onCreate();
		}
	}

	public void onStart() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onStart();
		}
	}

	public void onResume() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onResume();
		}
	}

	public void onPause() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onPause();
		}
	}

	public void onStop() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onStop();
		}
	}

	public void onRestart() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onRestart();
		}
	}

	public void onDestroy() {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityCallback callback : getListeners(IActivityCallback.class)) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
