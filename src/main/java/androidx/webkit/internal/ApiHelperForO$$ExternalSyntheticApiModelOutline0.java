/*
 * Hands out new builders for the Android AdServices request and configuration types: ad selection,
 * ad data, custom audiences and their join and leave requests, trusted bidding data, measurement
 * deletion and web registration, and topics requests. Each method returns a fresh builder that the
 * caller sets up and builds. The methods share no state and need no order of calls. They can only
 * run where the platform provides the android.adservices classes.
 */
package androidx.webkit.internal;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.LeaveCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;

import java.util.List;

/**
 * Holds no instance state, so all use goes through its static methods.
 */
public final /* synthetic */ class ApiHelperForO$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ AdSelectionConfig.Builder createAdSelectionConfigBuilder() {
        // Every call makes a separate builder, so settings made on one never leak into another
        // caller's config.
        return new AdSelectionConfig.Builder();
    }

    public static /* synthetic */ void doNothing() {
    }

    public static /* synthetic */ AdData.Builder createAdDataBuilder() {
        return new AdData.Builder();
    }

    public static /* synthetic */ CustomAudience.Builder createCustomAudienceBuilder() {
        return new CustomAudience.Builder();
    }

    public static /* synthetic */ void doNothing2() {
    }

    public static /* synthetic */ JoinCustomAudienceRequest.Builder createJoinCustomAudienceRequestBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static /* synthetic */ LeaveCustomAudienceRequest.Builder createLeaveCustomAudienceRequestBuilder() {
        return new LeaveCustomAudienceRequest.Builder();
    }

    public static /* synthetic */ TrustedBiddingData.Builder createTrustedBiddingDataBuilder() {
        return new TrustedBiddingData.Builder();
    }

    public static /* synthetic */ void doNothing3() {
    }

    public static /* synthetic */ DeletionRequest.Builder createDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    /**
     * Unlike the no-argument builders above, this builder must get its Uri when it is made, and
     * the Uri is passed on unchanged.
     */
    public static /* synthetic */ WebSourceParams.Builder createWebSourceParamsBuilder(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * The list comes first and the Uri second, as the builder constructor takes them; the raw List
     * means element types are not checked here.
     */
    public static /* synthetic */ WebSourceRegistrationRequest.Builder createWebSourceRegistrationRequestBuilder(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    /**
     * Needs its Uri at construction, like the web source params builder.
     */
    public static /* synthetic */ WebTriggerParams.Builder createWebTriggerParamsBuilder(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    /**
     * Takes the same argument order as the web source registration builder: list, then Uri.
     */
    public static /* synthetic */ WebTriggerRegistrationRequest.Builder createWebTriggerRegistrationRequestBuilder(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ void doNothing4() {
    }

    public static /* synthetic */ GetTopicsRequest.Builder createGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }
}
