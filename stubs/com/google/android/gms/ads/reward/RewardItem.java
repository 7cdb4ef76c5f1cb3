/*
 * Stand-in for Google Mobile Ads' RewardItem (play-services-ads, not served here): the reward a
 * rewarded video hands over. The code reads none of its members.
 */
package com.google.android.gms.ads.reward;

/**
 * Lacks getType and getAmount, which the library's interface declares.
 */
public interface RewardItem {
}
