// Stand-in for the reward of an AppLovin MAX rewarded ad.
package com.applovin.mediation;

/**
 * This has no label or amount, unlike AppLovin MAX's reward.
 */
public class MaxReward {
}
