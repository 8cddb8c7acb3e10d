/*
 * Process-wide registry holding one instance of each model, so screens and other models share the
 * same cached data. getInstance lazily builds the locator under a class lock, but it creates no
 * models. init must run before any getter is used, or each getter returns null. Calling init again
 * replaces every model with a fresh instance and drops their cached data, while holders of old
 * references keep the old objects. Other models reach their peers through this class, as
 * BeaconAnalyticsModel and PointUseModel do for the user model.
 */
package com.mimetia.appme.models;

public class ModelLocator {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ModelLocator sInstance;
    private CastModel mCastModel;
    private ReservationModel mReservationModel;
    private CommonModel mCommonModel;
    private TopModel mTopModel;
    private MenuModel mMenuModel;
    private UserLoginModel mUserLoginModel;
    private UserModel mUserModel;
    private PointModel mPointModel;
    private PointPublisherModel mPointPublisherModel;
    private YoutubeModel mYoutubeModel;
    private RecruitModel mRecruitModel;
    private CalenderModel mCalenderModel;
    private PushModel mPushModel;
    private BeaconNoticeModel mBeaconNoticeModel;
    private CouponUseModel mCouponUseModel;
    private PointUseModel mPointUseModel;
    private BeaconAnalyticsModel mBeaconAnalyticsModel;
    private PriceSystemModel mPriceSystemModel;
    private ReservationInfoModel mReservationInfoModel;

    /**
     * Private, so getInstance is the only way to obtain the locator.
     */
    private ModelLocator() { }

    /**
     * synchronized makes the null check and the creation atomic, so two threads calling at once
     * cannot create two locators. Every call takes the lock, even after creation.
     */
    public static synchronized ModelLocator getInstance() {
        if (sInstance == null) {
            sInstance = new ModelLocator();
        }
        return sInstance;
    }

    /**
     * Each call builds a full new set of nineteen models and overwrites the previous set.
     */
    public void init() {
        mCommonModel = new CommonModel();
        mTopModel = new TopModel();
        mCastModel = new CastModel();
        mMenuModel = new MenuModel();
        mReservationModel = new ReservationModel();
        mUserLoginModel = new UserLoginModel();
        mUserModel = new UserModel();
        mPointModel = new PointModel();
        mPointPublisherModel = new PointPublisherModel();
        mYoutubeModel = new YoutubeModel();
        mRecruitModel = new RecruitModel();
        mCalenderModel = new CalenderModel();
        mPushModel = new PushModel();
        mBeaconNoticeModel = new BeaconNoticeModel();
        mCouponUseModel = new CouponUseModel();
        mPointUseModel = new PointUseModel();
        mBeaconAnalyticsModel = new BeaconAnalyticsModel();
        mPriceSystemModel = new PriceSystemModel();
        mReservationInfoModel = new ReservationInfoModel();
    }

    /**
     * This and the other getters return the instance from the latest init, or null before init has
     * run.
     */
    public PointModel getPointModel() {
        return mPointModel;
    }

    public CommonModel getCommonModel() {
        return mCommonModel;
    }

    public TopModel getTopModel() {
        return mTopModel;
    }

    public CastModel getCastModel() {
        return mCastModel;
    }

    public MenuModel getMenuModel() {
        return mMenuModel;
    }

    public ReservationModel getReservationModel() {
        return mReservationModel;
    }

    public UserLoginModel getUserLoginModel() {
        return mUserLoginModel;
    }

    public UserModel getUserModel() {
        return mUserModel;
    }

    public PointPublisherModel getPointPublisherModel() {
        return mPointPublisherModel;
    }

    public YoutubeModel getYoutubeModel() {
        return mYoutubeModel;
    }

    public RecruitModel getRecruitModel() {
        return mRecruitModel;
    }

    public CalenderModel getCalenderModel() {
        return mCalenderModel;
    }

    public PushModel getPushModel() {
        return mPushModel;
    }

    public BeaconNoticeModel getBeaconNoticeModel() {
        return mBeaconNoticeModel;
    }

    public CouponUseModel getCouponUseModel() {
        return mCouponUseModel;
    }

    public PointUseModel getPointUseModel() {
        return mPointUseModel;
    }

    public BeaconAnalyticsModel getBeaconAnalyticsModel() {
        return mBeaconAnalyticsModel;
    }

    public PriceSystemModel getPriceSystemModel() {
        return mPriceSystemModel;
    }

    public ReservationInfoModel getReservationInfoModel() {
        return mReservationInfoModel;
    }

}
