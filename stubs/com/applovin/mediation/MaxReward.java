// Stand-in for the AppLovin MAX ads SDK (plain stand-in): the reward a rewarded ad grants.
package com.applovin.mediation;

public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
