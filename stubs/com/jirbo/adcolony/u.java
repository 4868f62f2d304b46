package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony zone: its reward, its play count and limit, and its video.
 */
public class u
{
    private final String id;
    private final boolean rewards;
    private final String currency;
    private final int amount;
    private final int playLimit;
    private final t video;
    private int plays = 0;
    private int rewarded = 0;

    /** A play limit of 0 means no limit. */
    public u(String id, boolean rewards, String currency, int amount, int playLimit, t video)
    {
        this.id = id;
        this.rewards = rewards;
        this.currency = currency;
        this.amount = amount;
        this.playLimit = playLimit;
        this.video = video;
    }

    String a()
    {
        return id;
    }

    boolean d()
    {
        return rewards;
    }

    String g()
    {
        return currency;
    }

    int h()
    {
        return amount;
    }

    /** How many rewards were granted. */
    public int i()
    {
        return rewarded;
    }

    int j()
    {
        return playLimit;
    }

    /** Grants the reward after a play. */
    void e()
    {
        rewarded++;
    }

    public int l()
    {
        return plays;
    }

    void a(int plays)
    {
        this.plays = plays;
    }

    /** Whether it may play now. */
    boolean m()
    {
        return playLimit == 0 || plays < playLimit;
    }

    t o()
    {
        return video;
    }
}
