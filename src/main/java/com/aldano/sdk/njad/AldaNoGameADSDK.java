/*
 * Keeps one lazily created ad SDK object that stores the activity and ad callback given to init,
 * sets up the ad component and channel config, and hands load requests to AldaNoAD. Results come
 * back through onResult, which first routes the code to the ad callback through
 * ProxyADCallbackHandler and then to each IAldaNoSDKListener held in a per-type listener map. The
 * map is shared state reached only through the synchronized getOrCreateListeners. init must run
 * before results arrive, because while adSDKCallBack is null the proxy's target is null and it
 * drops every code.
 */
package com.aldano.sdk.njad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aldano.sdk.IAldaNoSDKListener;
import com.aldano.sdk.AldaNoSDKParams;
import com.aldano.sdk.common.IBaseListener;
import com.aldano.sdk.model.AldaNoAD;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AldaNoGameADSDK {
	
	public static final int TYPE_AD = 3;

	/**
	 * Stays null until the first getInstance call, which creates the object and logs once.
	 */
	public static AldaNoGameADSDK instance;
	private Activity mActivity;
	private Application mApplication;

	private AldaNoSDKParams sdkParams;

	/**
	 * Bound to the main looper when the object is built, so runnables posted through it run on the
	 * UI thread whichever thread posts them.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps each listener interface to its ArrayList of listeners. An entry is created the first
	 * time a type is asked for.
	 */
	private Map<Class<? extends IBaseListener>, Collection<? extends IBaseListener>> listeners;
	/**
	 * 广告接口回调
	 */
	private IAldaNoADSDKCallBack adSDKCallBack;

	private AldaNoGameADSDK() {
		listeners = new HashMap<Class<? extends IBaseListener>, Collection<? extends IBaseListener>>();
	}

	public static AldaNoGameADSDK getInstance() {
		if (instance == null) {
			instance = new AldaNoGameADSDK();
			LogUtil.e("AldaNoGameADSDK.....init");
		}
		return instance;
	}

	/**
	 * Returns a read-only view of the live list, so callers cannot add through it, but later
	 * addListener or removeListener calls still show through.
	 */
	private <T extends IBaseListener> Collection<T> getListeners(Class<T> type) {
		return Collections.unmodifiableCollection(getOrCreateListeners(type));
	}

	/**
	 * Appends with no duplicate check, so a listener added twice under IAldaNoSDKListener gets
	 * each onResult twice.
	 */
	public <T extends IBaseListener> void addListener(Class<T> type, T listener) {
		getOrCreateListeners(type).add(listener);
	}

	public void addSDKListener(IAldaNoSDKListener listener) {
		addListener(IAldaNoSDKListener.class, listener);
	}

	public Application getApplication() {
		return mApplication;
	}

	public Activity getContext() {
		return mActivity;
	}

	/**
	 * Synchronized, so two first calls for the same type cannot each create and store their own
	 * list. The returned ArrayList is the live, mutable one. The cast holds because each list is
	 * stored under the class of its own element type.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends IBaseListener> Collection<T> getOrCreateListeners(Class<T> type) {
		Collection<T> listeners = (Collection<T>) this.listeners.get(type);
		if (listeners == null) {
			listeners = new ArrayList<T>();
			this.listeners.put(type, listeners);
		}
		return listeners;
	}


	/**
	 * SDK初始化
	 *
	 * @param activity
	 * @param listener
	 */
	public void init(Activity activity,final IAldaNoADSDKCallBack listener) {
       LogUtil.i("init...AldaNoGameADSDK");
		// The activity is stored before the null check, so a call with a null listener still
		// replaces mActivity before it throws.
		this.mActivity = activity;
		if (listener == null) {
			throw new NullPointerException("The IAldaNoADSDKCallBack can not be null!");
		}
		adSDKCallBack = listener;
		// A later init with a different listener replaces the proxy's callback.
		ProxyADCallbackHandler.getInstance().setTargetCallBack(adSDKCallBack);

		// Configuration runs on the shared instance after the callback is in place, so init
		// results the ad component reports can reach the proxy's target.
		getInstance().initAllConfigs(activity);
	}

	/**
	 * Sets up the ad component first, then reads the channel config into sdkParams. sdkParams
	 * stays null until this runs.
	 */
	public void initAllConfigs(Context context) {
		//广告初始化
		LogUtil.e("AldaNoGameADSDK initAllConfigs 初始化游戏模块");
		ComponentFactory.getInstance().initAD(context);
		sdkParams= ComponentFactory.getInstance().getSDKChannelConfigData(context);

	}


	/**
	 * 加载广告
	 *
	 * @param userExtraData
	 * @param ownPosition <pre>
	 *                        可选项：
	 *                        广告位置：区别广告位置
	 *                        AD_SIGIN = "sigin";   签到页面广告
	 *                        AD_DOUBLE = "double";  第三方广告翻倍广告
	 *                        AD_EXCHANGE = "exchange";  兑换页面广告
	 *                        AD_TIMELINE = "timeline";   时间轴广告
	 *                        </pre>
	 */
	public  void loadAD(UserExtraData userExtraData, String ownPosition) {
		// The ownPosition string goes to AldaNoAD unchanged. No check is made here.
		LogUtil.i("initAD ");
		// ownPosition is expected to be one of the AldaNoADOwnPosition constants.
		AldaNoAD.getInstance().loadAD(userExtraData, ownPosition);
	}


	/**
	 * 接入SDK后各个操作的回调接口
	 *
	 * @param code 结果码
	 * @param msg  返回数据
	 */
	public void onResult(int code, String msg) {
		LogUtil.i("AldaNoSDK Action Result:" + "code:" + code + ";msg:" + msg);
			// The ad callback gets the code first, then every registered IAldaNoSDKListener gets
			// the same code and message.
			ProxyADCallbackHandler.getInstance().setTargetCallBack(adSDKCallBack).handleMessage(code,msg);
		// Listeners are called in the order they were added.
		for (IAldaNoSDKListener listener : getListeners(IAldaNoSDKListener.class)) {
			listener.onResult(code, msg);
		}
	}



	/**
	 * Removes one matching entry. A type that was never registered gets an empty list created for
	 * it.
	 */
	public <T extends IBaseListener> void removeListener(Class<T> type, T listener) {
		getOrCreateListeners(type).remove(listener);
	}

	/**
	 * Handler.post runs the runnable later, even when called from the main thread. The activity
	 * branch is used only if the handler is null.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (mActivity != null) {
			mActivity.runOnUiThread(runnable);
		}
	}

	/**
	 * getApplication returns null until this is called.
	 */
	public void setApplication(Application application) {
		this.mApplication = application;
	}


}
