/*
 * Connects the mediation layer's rewarded video, interstitial and banner calls to the InMobi SDK.
 * Each init method starts a timer, validates the config and rejects a placement id of 0. It then
 * hands off to the private init, which runs on the UI thread, initializes the SDK once and sets up
 * the ad object for the requested unit. InMobi reports both full-screen units through this one
 * listener, and each callback tells them apart by comparing the ad it is given with
 * mInMobiRewardedVideo and mInMobiInterstitial. Interstitial loading expects initInterstitial to
 * have created its ad object first, and banners are built only when loadBanner runs.
 */
package com.ironsource.adapters.inmobi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.BannerAdaptersListener;
import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.config.AbstractAdapterConfig;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerManagerListener;
import com.ironsource.mediationsdk.sdk.InterstitialManagerListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManagerListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance is the InterstitialAdListener2 for both the rewarded and the interstitial
 * InMobiInterstitial objects, so every callback first works out which of the two fields the
 * reporting ad matches.
 */
public class InMobiAdapter extends AbstractAdapter implements InMobiInterstitial.InterstitialAdListener2 {

    // Adapter's details
    private static final String VERSION = "3.2.1";
    private static final String CORE_SDK_VERSION = "6.0.4";

    /**
     * Guards the one-time InMobiSdk.init call shared by all three ad units; each init method
     * clears it when its config fails validation, and the private init also uses it as its lock
     * object.
     */
    private Boolean mAlreadyInitiated = false;
    private InterstitialManagerListener mInterstitialManager;
    private RewardedVideoManagerListener mRewardedVideoManager;
    /**
     * Rewarded video uses the same InMobiInterstitial type as interstitials; only object identity
     * against mInMobiInterstitial separates their callbacks.
     */
    private InMobiInterstitial mInMobiRewardedVideo;
    private InMobiInterstitial mInMobiInterstitial;

    // InMobi banner sizes in dp
    private final int INMOBI_WIDTH_320 = 320;
    private final int INMOBI_WIDTH_300 = 300;
    private final int INMOBI_WIDTH_728 = 728;
    private final int INMOBI_HEIGHT_50 = 50;
    private final int INMOBI_HEIGHT_90 = 90;
    private final int INMOBI_HEIGHT_250 = 250;

    /**
     * Supplies the account id, the three placement ids and the per-session and per-iteration
     * limits read throughout the adapter.
     */
    private InMobiConfig mAdapterConfig = new InMobiConfig();

    /**
     * Instances come only from startAdapter, which passes the name and key straight to the base
     * adapter.
     */
    private InMobiAdapter(String name, String key) {
        super(name, key);
    }

    public static InMobiAdapter startAdapter(String name, String key) {
        return new InMobiAdapter(name, key);
    }

    @Override
    protected AbstractAdapterConfig getConfig() {
        return mAdapterConfig;
    }

    /**
     * Any ad unit not matched by a case keeps the starting value of 0.
     */
    @Override
    public int getMaxAdsPerSession(IronSource.AD_UNIT adUnit) {
        int maxAdsPerSession = 0;

        switch (adUnit) {
            case REWARDED_VIDEO:
                maxAdsPerSession = mAdapterConfig.getMaxRewardedVideosPerSession();
                break;
            case INTERSTITIAL:
                maxAdsPerSession = mAdapterConfig.getMaxInterstitialsPerSession();
                break;
            case BANNER:
                maxAdsPerSession = mAdapterConfig.getMaxBannersPerSession();
                break;
        }

        return maxAdsPerSession;
    }

    @Override
    public int getMaxRVAdsPerIteration() {
        return mAdapterConfig.getMaxRVAdsPerIteration();
    }

    @Override
    public int getMaxISAdsPerIteration() {
        return mAdapterConfig.getMaxISAdsPerIteration();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    @Override
    public void onResume(Activity activity) {
        log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
    }

    @Override
    public void onPause(Activity activity) {
        log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
    }

    @Override
    public void setAge(final int age) {
        // Passed straight to the InMobi SDK without range checks.
        InMobiSdk.setAge(age);
    }

    @Override
    public void setGender(final String gender) {
        // Matching ignores case, so "MALE" and "Female" are accepted; any other value, including
        // null, leaves InMobi's gender setting untouched.
        if ("male".equalsIgnoreCase(gender)) {
            InMobiSdk.setGender(InMobiSdk.Gender.MALE);
        } else if ("female".equalsIgnoreCase(gender)) {
            InMobiSdk.setGender(InMobiSdk.Gender.FEMALE);
        }
    }

    @Override
    public void setMediationSegment(final String segment) {

    }

    /**
     * A new map is built on every call, so each ad object gets its own copy; the version entry
     * comes from getVersion.
     */
    private Map<String, String> getExtrasMap() {
        Map<String, String> extras = new HashMap<>();
        extras.put("tp", "c_supersonic");
        extras.put("tp-ver", getVersion());

        return extras;
    }

    /**
     * Called by all three init methods with a type string that must exactly match one of the
     * branches below. The work is posted to the UI thread, so the manager's init result arrives
     * later, not before this method returns. Rewarded video starts loading at once. Interstitial
     * only creates its object and reports init success, leaving loading to loadInterstitial.
     * Banner only reports success because the view is built in loadBanner.
     */
    private synchronized void init(final Activity activity, final String type,
                                   final String account_id,
                                   final long rv_placement_id,
                                   final long is_placement_id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Serializes the runnables posted by the different ad units so only the first one
                // through sees false and runs InMobiSdk.init.
                synchronized (mAlreadyInitiated) {
                    if (!mAlreadyInitiated) {
                        InMobiSdk.init(activity, account_id);
                        boolean isDebugEnabled = false;
                        // If the mediation SDK present at runtime lacks isAdaptersDebugEnabled,
                        // the NoSuchMethodError is swallowed and logging falls back to NONE.
                        try {
                            isDebugEnabled = isAdaptersDebugEnabled();
                        } catch (java.lang.NoSuchMethodError e) {
                            // do nothing
                        }
                        if (isDebugEnabled) {
                            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                        } else {
                            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.NONE);
                        }
                        // Set only after the SDK call and the log level, so later inits for other
                        // units skip straight to creating their ad objects.
                        mAlreadyInitiated = true;
                    }

                    Map<String, String> extras = getExtrasMap();
                    if ("Rewarded Video".equals(type)) {
                        // The adapter itself is the listener, so load results come back through
                        // onAdLoadSucceeded and onAdLoadFailed, which stop the RV timer.
                        mInMobiRewardedVideo = new InMobiInterstitial(activity, rv_placement_id, InMobiAdapter.this);
                        mInMobiRewardedVideo.setExtras(extras);
                        mInMobiRewardedVideo.load();

                    }
                    else if (type.equals("Interstitial")) {
                        // Stops the init timer that initInterstitial started before success is
                        // reported.
                        cancelISInitTimer();
                        mInMobiInterstitial = new InMobiInterstitial(activity, is_placement_id, InMobiAdapter.this);
                        mInMobiInterstitial.setExtras(extras);
                        if (mInterstitialManager != null) {
                            mInterstitialManager.onInterstitialInitSuccess(InMobiAdapter.this);
                        }
                    } else if (type.equals("Banner")) {
                        // Stops the banner init timer that initBanners started before success is
                        // reported.
                        cancelBannerInitTimer();
                        if (mBannerManager != null) {
                            mBannerManager.onBannerInitSuccess(InMobiAdapter.this);
                        }
                    }
                }
            }
        });
    }

    // ***********************************************
    //                      RV API
    // ***********************************************
    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener listener) {
        mRewardedVideoManager = listener;
    }

    @Override
    public void setBannerListener(BannerManagerListener listener) {
        mBannerManager = listener;
    }

    @Override
    public void initRewardedVideo(Activity activity, final String appKey, final String userId) {

        // Clears helper state from any earlier session before the new load starts, and the RV
        // timer is started before validation so it covers every path below.
        mRewardedVideoHelper.reset();
        startRVTimer(mRewardedVideoManager);

        // Validate the IDs.
        ConfigValidationResult validationRVResult = validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(mAdapterConfig, mRewardedVideoManager);
        // On invalid config the flag is cleared and init is never called, so no InMobi object is
        // created for rewarded video.
        if (!validationRVResult.isValid()) {
            mAlreadyInitiated = false;

        } else {

            final String account_id = mAdapterConfig.getAccountId();
            final long rv_placement_id = mAdapterConfig.getRVPlacementId();
            // A placement id of 0 is treated as one that was not numeric. For example, if the
            // config yields 0, a 505 error is logged and availability is forced to false. The
            // manager hears about it only if the helper reports that the state changed.
            if (rv_placement_id == 0L) {
                IronSourceError sse = new IronSourceError(505, "placementId value must be numeric");
                log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + " - " + sse.getErrorMessage(), 2);
                // The boolean returned here decides whether the manager is told; the same pattern
                // is used at every availability update in this class.
                boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
                if (shouldNotify && mRewardedVideoManager != null) {
                    mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), InMobiAdapter.this);
                }
                return;
            }
            log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":init(accountId:" + account_id + ", rvPlacementId:" + rv_placement_id, 1);

            // The interstitial id is passed as 0L because the rewarded branch of init never reads
            // it.
            init(activity, "Rewarded Video", account_id, rv_placement_id, 0L);
        }
    }

    @Override
    public void showRewardedVideo() {

    }

    @Override
    public boolean isRewardedVideoAvailable() {

        // Availability is read live from InMobi and written back into the helper on every query,
        // so this getter also refreshes the cached state.
        final boolean inMobiStatus = mInMobiRewardedVideo != null && mInMobiRewardedVideo.isReady();
        mRewardedVideoHelper.setVideoAvailability(inMobiStatus);
        boolean result = mRewardedVideoHelper.isVideoAvailable();

        log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable(): " + result, 1);

        return result;
    }

    @Override
    public void showRewardedVideo(String placementName) {

        // Stored so onAdRewardActionCompleted can look up the Placement to report when the reward
        // arrives.
        mRewardedVideoHelper.setPlacementName(placementName);
        log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placement:" + placementName + ")", 1);

        // The show is posted to the main looper, and readiness is checked again when the runnable
        // runs, not when the call is made.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mInMobiRewardedVideo != null && mInMobiRewardedVideo.isReady()) {
                    mInMobiRewardedVideo.show();
                } else {
                    // When the ad is not ready, the show failure is reported first and the
                    // availability change follows only if the helper's state actually flipped.
                    boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
                    mRewardedVideoManager.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"), InMobiAdapter.this);
                    if (shouldNotify && mRewardedVideoManager != null) {
                        mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), InMobiAdapter.this);
                    }
                }
            }
        });
    }

    // ***********************************************
    //                      IS API
    // ***********************************************
    @Override
    public void setInterstitialListener(InterstitialManagerListener listener) {
        mInterstitialManager = listener;
    }

    @Override
    public void initInterstitial(Activity activity, String appKey, String userId) {

        // The init timer starts before validation; every failing path below must report an init
        // failure or leave the result to the validator.
        startISInitTimer(mInterstitialManager);

        // Validate the IDs.
        ConfigValidationResult validationISResult = validateConfigBeforeInitAndCallInitFailForInvalid(mAdapterConfig, mInterstitialManager);
        if (!validationISResult.isValid()) {
            mAlreadyInitiated = false;
        } else {
            final String account_id = mAdapterConfig.getAccountId();
            final long is_placement_id = mAdapterConfig.getISPlacementId();
            // Same 0 check as rewarded video, but here it ends with onInterstitialInitFailed
            // carrying the 505 error instead of an availability change.
            if (is_placement_id == 0L) {
                IronSourceError sse = new IronSourceError(505, "placementId value must be numeric");
                log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + " - " + sse.getErrorMessage(), 2);
                if (mInterstitialManager != null) {
                    mInterstitialManager.onInterstitialInitFailed(sse, InMobiAdapter.this);
                }
                return;
            }

            log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":init(accountId:" + account_id + ", isPlacementId:" + is_placement_id, 1);

            // The rewarded id is passed as 0L because the interstitial branch of init reads only
            // is_placement_id.
            init(activity, "Interstitial", account_id, 0L, is_placement_id);
        }
    }

    @Override
    public void loadInterstitial() {
        // The load timer is stopped by onAdLoadSucceeded or onAdLoadFailed when InMobi reports
        // back.
        startISLoadTimer(mInterstitialManager);
        Handler h = new Handler( Looper.getMainLooper() );
        h.post( new Runnable() {
            @Override
            public void run() {
                // Expects the object created by the Interstitial branch of init; load runs on the
                // main looper like the show call.
                mInMobiInterstitial.load();
            }
        });
    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public void showInterstitial(final String placementName) {
        Handler h = new Handler( Looper.getMainLooper() );
        h.post( new Runnable() {
            @Override
            public void run() {
                // Readiness is checked when the posted runnable runs, so an ad that expired
                // between the call and the post is reported as a show failure.
                if (mInMobiInterstitial != null && mInMobiInterstitial.isReady()) {
                    log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placementName + ")", 1);
                    mInMobiInterstitial.show();
                } else {
                    log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placementName + ") : failed", 0);
                    mInterstitialManager.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), InMobiAdapter.this);
                }
            }
        });
    }

    @Override
    public boolean isInterstitialReady() {
        // Unlike rewarded video, no cached state is kept; the answer comes straight from InMobi
        // each time.
        return mInMobiInterstitial != null && mInMobiInterstitial.isReady();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial rewardedAd, Map<Object, Object> rewardMap) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdRewardActionCompleted", 1);
        // Only the rewarded object grants rewards; the Placement is resolved from the name saved
        // by showRewardedVideo(String).
        if (rewardedAd.equals(mInMobiRewardedVideo)) {
            if (mRewardedVideoManager != null) {
                Placement currentPlacement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
                mRewardedVideoManager.onRewardedVideoAdRewarded(currentPlacement, this);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdDisplayFailed", 1);
        // For rewarded video, a display failure also marks the ad unavailable, and the
        // availability change is sent after the show failure only if the state changed.
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"), this);
                if (shouldNotify) {
                    mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                }
            }
        } else if(inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialAdShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
            }
        }
    }

    /**
     * No action is taken here; opening is reported from onAdDisplayed instead.
     */
    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdDisplayed", 1);
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAdOpened(this);
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mInterstitialManager != null) {
                // For interstitials, display counts both as opened and as a successful show,
                // reported in that order.
                mInterstitialManager.onInterstitialAdOpened(this);
                mInterstitialManager.onInterstitialAdShowSucceeded(this);
            }
        }
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdDismissed", 1);
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {

            // A closed rewarded ad cannot be shown again, so availability drops to false before
            // the close is reported.
            boolean shouldTriggerCallback = mRewardedVideoHelper.setVideoAvailability(false);
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAdClosed(this);
                if (shouldTriggerCallback) {
                    mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
                }
            }

            // Starts the next rewarded load right away, and its result comes back through
            // onAdLoadSucceeded or onAdLoadFailed; interstitials are not reloaded here and wait
            // for loadInterstitial.
            mInMobiRewardedVideo.load();

        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialAdClosed(this);
            }
        }
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdInteraction", 1);
        // Interactions are forwarded as clicks only for the interstitial object; rewarded
        // interactions are logged and nothing more.
        if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialAdClicked(this);
            }
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdLoadSucceeded", 1);
        // A successful rewarded load stops the RV timer and sets availability to true, notifying
        // the manager only on a change from false.
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            cancelRVTimer();
            boolean shouldTriggerCallback = mRewardedVideoHelper.setVideoAvailability(true);
            if (shouldTriggerCallback && mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            cancelISLoadTimer();
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialAdReady(this);
            }
        }
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The InMobi status message is logged here and, for interstitials, copied into the
        // load-failed error text.
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onAdLoadFailed ; error: " + inMobiAdRequestStatus.getMessage(), 1);
        if (inMobiInterstitial.equals(mInMobiRewardedVideo)) {
            cancelRVTimer();
            // A failed rewarded load leaves availability false; the manager is notified only if it
            // had been true.
            boolean shouldTriggerCallback = mRewardedVideoHelper.setVideoAvailability(false);
            if (shouldTriggerCallback && mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), this);
            }
        } else if (inMobiInterstitial.equals(mInMobiInterstitial)) {
            cancelISLoadTimer();
            if(mInterstitialManager != null) {
                String errorString = "Interstitial Load Fail, " + getProviderName() + " - " + inMobiAdRequestStatus.getMessage();
                IronSourceError error = ErrorBuilder.buildLoadFailedError(errorString);
                mInterstitialManager.onInterstitialAdLoadFailed(error, this);
            }
        }
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {

    }

    /**
     * Only logged; no mediation callback is raised when the user leaves the app from a full-screen
     * ad.
     */
    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        IronSourceLoggerManager.getLogger().log(IronSourceLogger.IronSourceTag.INTERNAL, "onUserLeftApplication", 1);
    }

    @Override
    public void fetchVideo() {
        // Not Implemented.
    }

    // ***********************************************
    //                      BANNER API
    // ***********************************************
    @Override
    public void initBanners(Activity activity, String appKey, String userId) {

        // The banner init timer starts before validation, and on invalid config the method returns
        // without calling init.
        startBannerInitTimer(mBannerManager);

        final ConfigValidationResult validationBannersResult = validateBannerConfigBeforeInit(mAdapterConfig, mBannerManager);
        if (!validationBannersResult.isValid()) {
            mAlreadyInitiated = false;
            return;
        }

        final String accountId = mAdapterConfig.getAccountId();
        final long bannerPlacementId = mAdapterConfig.getBannerPlacementId();

        log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + ":createBanner(accountId:" + accountId + ", isPlacementId:" + bannerPlacementId, 1);
        // The placement id is logged before this check, so a 0 appears in the log line as well as
        // in the 505 failure sent to onBannerInitFailed.
        if (bannerPlacementId == 0L) {
            IronSourceError sse = new IronSourceError(505, "placementId value must be numeric");
            log(IronSourceLogger.IronSourceTag.ADAPTER_API, getProviderName() + " - " + sse.getErrorMessage(), 2);
            if (mBannerManager != null) {
                mBannerManager.onBannerInitFailed(sse, InMobiAdapter.this);
            }
            return;

        }
        // Both ids are 0L because the Banner branch of init uses neither; createBanner reads the
        // banner placement id from the config when loading.
        init(activity, "Banner", accountId, 0L, 0L);
    }

    @Override
    public IronSourceBannerLayout createBanner(Activity activity, EBannerSize size) {
        return null;
    }

    /**
     * Builds a fresh InMobiBanner for the config's banner placement id. The extras are attached
     * and a listener forwards each banner event to the given BannerAdaptersListener, null-checked
     * every time. The view is returned unloaded; the caller adds it to the layout and then calls
     * load.
     */
    private InMobiBanner createBanner(final Activity activity, final EBannerSize size, final BannerAdaptersListener listener) {
        InMobiBanner adView = new InMobiBanner(activity, mAdapterConfig.getBannerPlacementId());

        Map<String, String> extras = getExtrasMap();
        adView.setExtras(extras);

        adView.setListener(new InMobiBanner.BannerAdListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner bannerAd) {

                // Stops the load timer that loadBanner started, before the loaded event is
                // forwarded.
                cancelBannerLoadTimer();
                if (listener != null) {
                    listener.onBannerAdLoaded(InMobiAdapter.this);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiBanner bannerAd, InMobiAdRequestStatus requestStatus) {

                cancelBannerLoadTimer();
                if(listener != null) {
                    String errorString = "Banner Load Fail, " + getProviderName() + " - " + requestStatus.getMessage();
                    IronSourceError error = ErrorBuilder.buildLoadFailedError(errorString);
                    // The banner views are removed before the failure is reported, so the layout
                    // holds no half-loaded InMobi view when the listener runs.
                    removeBannerViews();
                    listener.onBannerAdLoadFailed(error, InMobiAdapter.this);
                }
            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner bannerAd, Map<Object, Object> rewards) {

            }

            @Override
            public void onAdDisplayed(InMobiBanner bannerAd) {
                if (listener != null) {
                    listener.onBannerAdScreenPresented(InMobiAdapter.this);
                }
            }

            @Override
            public void onAdDismissed(InMobiBanner bannerAd) {

                if (listener != null) {
                    listener.onBannerAdScreenDismissed(InMobiAdapter.this);
                }
            }

            @Override
            public void onAdInteraction(InMobiBanner bannerAd, Map<Object, Object> params) {

                if (listener != null) {
                    listener.onBannerAdClicked(InMobiAdapter.this);
                }
            }

            @Override
            public void onUserLeftApplication(InMobiBanner bannerAd) {

                if  (listener != null) {
                    listener.onBannerAdLeftApplication(InMobiAdapter.this);
                }
            }
        });

        return adView;
    }

    @Override
    public void loadBanner(IronSourceBannerLayout banner, String placementName) {
    }

    /**
     * Converts dp to whole pixels by rounding dp times density; for example 320 dp at density 2.0
     * gives 640 px and 50 dp at 1.5 gives 75 px. A null context or any exception while reading the
     * metrics yields 0.
     */
    private int convertToPixels(Context c, int dpSize) {
        int pixels = 0;
        try {
            if (c != null) {
                Resources r = c.getResources();
                DisplayMetrics m = r.getDisplayMetrics();
                pixels = Math.round(dpSize * m.density);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pixels;
    }

    @Override
    public void loadBanner(final IronSourceBannerLayout banner) {
        // A null banner is ignored entirely, so no timer starts and no failure is reported.
        if (banner != null) {
            // Kept in a field so the posted runnable, the load timer and later calls all work on
            // the same layout.
            mIronSourceBanner = banner;
            startBannerLoadTimer(banner);
            Handler handler = new Handler( Looper.getMainLooper() );
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The layout itself is passed as the BannerAdaptersListener, so InMobi
                        // banner events reach it directly.
                        InMobiBanner inMobiBanner = createBanner(mIronSourceBanner.getActivity(), mIronSourceBanner.getSize(), mIronSourceBanner);

                        // Sizes not listed below keep the default of 320x50 dp; LARGE becomes
                        // 320x90, RECTANGLE 300x250 and TABLET 728x90.
                        int inMobiFriendlyBannerWidth = INMOBI_WIDTH_320;
                        int inMobiFriendlyBannerHeight = INMOBI_HEIGHT_50;

                        switch (mIronSourceBanner.getSize()) {
                            case LARGE:
                                inMobiFriendlyBannerHeight = INMOBI_HEIGHT_90;
                                break;
                            case RECTANGLE:
                                inMobiFriendlyBannerWidth = INMOBI_WIDTH_300;
                                inMobiFriendlyBannerHeight = INMOBI_HEIGHT_250;
                                break;
                            case TABLET:
                                inMobiFriendlyBannerWidth = INMOBI_WIDTH_728;
                                inMobiFriendlyBannerHeight = INMOBI_HEIGHT_90;
                                break;
                            default:
                                break;
                        }

                        int width = convertToPixels(banner.getActivity(), inMobiFriendlyBannerWidth);
                        int height = convertToPixels(banner.getActivity(), inMobiFriendlyBannerHeight);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                        // Records the InMobi view as the banner currently shown for this adapter.
                        mCurrentAdNetworkBanner = inMobiBanner;
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        // The view is added with explicit pixel size and horizontal centering, and
                        // the adapter is attached to the layout before load.
                        mIronSourceBanner.addView(inMobiBanner, layoutParams);
                        mIronSourceBanner.attachAdapterToBanner(InMobiAdapter.this, null);
                        // Loading starts only after the view is in the layout; its result arrives
                        // through the listener set in createBanner.
                        inMobiBanner.load();
                    } catch (Exception e) {
                        String errorString = "Banner Load Fail, " + getProviderName() + " - failed to retrieve InMobiBanner from banner layout";
                        IronSourceError error = ErrorBuilder.buildLoadFailedError( errorString );
                        if (mIronSourceBanner != null) {
                            mIronSourceBanner.attachAdapterToBanner(InMobiAdapter.this, null);
                            mIronSourceBanner.onBannerAdLoadFailed(error, InMobiAdapter.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void destroyBanner(IronSourceBannerLayout banner) {

    }
}
