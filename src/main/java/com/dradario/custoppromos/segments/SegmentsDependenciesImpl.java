/*
 * Adapts a DependenciesProvider into the SegmentDependencies that segment conditions read. The
 * constructor takes the platform from the provider and reads the app version, language, region,
 * user number and launched versions once from the provider's Context through UserOptionsUtil.
 * These values are kept in fields and returned exactly as they were captured. getContext, isPaid
 * and getUpper go back to the provider on each call instead, so a later change to the paid state
 * is seen but a later change of locale is not.
 */
package com.dradario.custoppromos.segments;

import android.content.Context;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.segments.conditions.version.Version;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.List;

public class SegmentsDependenciesImpl implements SegmentDependencies {

    private static final String TAG = "SegmentsDependenciesImp";

    private ConfigManager.PlatformType mPlatform;
    private Version mVersion;
    private String mLanguage;
    private String mRegion;
    private int mUserNumber;
    private List<Version> mLaunchedVersions;
    private DependenciesProvider mUpperProvider;

    /**
     * The provider must be non-null and able to supply a Context here. The cached values are read
     * only in this constructor and never refreshed, so a new instance is needed to pick up
     * changes.
     */
    public SegmentsDependenciesImpl(DependenciesProvider upperProvider) {
        mUpperProvider = upperProvider;

        Context context = mUpperProvider.getContext();

        mPlatform = mUpperProvider.getPlatform();
        mVersion = UserOptionsUtil.getCurrentAppVersion(context);
        mLanguage = UserOptionsUtil.getUserLanguageISO(context);
        mRegion = UserOptionsUtil.getUserRegionISO(context);
        mUserNumber = UserOptionsUtil.getUserNumber(context);
        mLaunchedVersions = UserOptionsUtil.getLaunchedVersions(context);

        mUpperProvider.getLogger().d(TAG, "created");
    }

    @Override
    public ConfigManager.PlatformType getPlatform() {
        return mPlatform;
    }

    @Override
    public Version getVersion() {
        return mVersion;
    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public String getRegion() {
        return mRegion;
    }

    @Override
    public int getUserNumber() {
        return mUserNumber;
    }

    @Override
    public Context getContext() {
        return mUpperProvider.getContext();
    }

    @Override
    public List<Version> getLaunchedVersions() {
        return mLaunchedVersions;
    }

    @Override
    public Boolean isPaid() {
        return mUpperProvider.isPaid();
    }

    @Override
    public DependenciesProvider getUpper() {
        return mUpperProvider;
    }
}
