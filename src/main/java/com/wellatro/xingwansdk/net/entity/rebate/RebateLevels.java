package com.wellatro.xingwansdk.net.entity.rebate;

import com.wellatro.xingwansdk.net.entity.base.PagedResult;

/**
 * Five separately named paged results, one per level. Each stays null until set, and the class
 * puts no limit on their contents or on how they relate.
 */
public class RebateLevels {
    public PagedResult firstLevel;
    public PagedResult secondLevel;
    public PagedResult thirdLevel;
    public PagedResult fourthLevel;
    public PagedResult fifthLevel;

    public PagedResult getThirdLevel() { return thirdLevel; }

    public PagedResult getFourthLevel() { return fourthLevel; }

    public PagedResult getFifthLevel() { return fifthLevel; }

    public PagedResult getFirstLevel() { return firstLevel; }

    public PagedResult getSecondLevel() { return secondLevel; }

    public void setThirdLevel(PagedResult thirdLevel) { this.thirdLevel = thirdLevel; }

    public void setFourthLevel(PagedResult fourthLevel) { this.fourthLevel = fourthLevel; }

    public void setFifthLevel(PagedResult fifthLevel) { this.fifthLevel = fifthLevel; }

    public void setFirstLevel(PagedResult firstLevel) { this.firstLevel = firstLevel; }

    public void setSecondLevel(PagedResult secondLevel) { this.secondLevel = secondLevel; }
}
