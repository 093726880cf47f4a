/*
 * Describes one rebate activity: its texts and dates as strings, a nested poster and table, and
 * two int codes. Dates stay strings, so nothing here parses them or checks that startDate comes
 * before endDate, and poster and tableInfo stay null until their setters run.
 */
package com.wellatro.xingwansdk.net.entity.rebate;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;
import com.wellatro.xingwansdk.net.entity.table.TableInfo;

public class RebateInfo {
    /**
     * id is a string with no format check; setId stores whatever is passed, null included.
     */
    public String id;
    public String gameSubtitle;
    public String name;
    public String endDate;
    /**
     * releaseTime, like startDate and endDate, is stored and returned as given and never parsed.
     */
    public String releaseTime;
    public String content;
    public String activityDesc;
    public String startDate;
    /**
     * releaseMethod is text kept apart from the int releaseType; nothing here keeps the two
     * consistent.
     */
    public String releaseMethod;
    public String gameName;
    /**
     * GameId and gameName have setters but no getters here, so they are read through the public
     * fields.
     */
    public String gameId; /* 游戏Id */
    /**
     * poster and tableInfo are held by reference: each setter stores the given object and each
     * getter returns that same object, so a change made through either side is seen by both.
     */
    public PosterInfo poster;
    public TableInfo tableInfo;
    /**
     * ReleaseType and type are ints that default to 0 when absent, so a zero cannot be told apart from
     * a missing value.
     */
    public int releaseType;
    public int type;

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setGameId(String gameId) { this.gameId = gameId; }

    public void setGameName(String gameName) { this.gameName = gameName; }

    public void setGameSubtitle(String gameSubtitle) { this.gameSubtitle = gameSubtitle; }

    public void setId(String id) { this.id = id; }

    public String getReleaseTime() { return releaseTime; }

    public String getName() { return this.name; }

    public void setEndDate(String endDate) { this.endDate = endDate; }

    public String getStartDate() { return startDate; }

    public void setName(String name) { this.name = name; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getActivityDesc() { return activityDesc; }

    public void setActivityDesc(String activityDesc) { this.activityDesc = activityDesc; }

    public PosterInfo getPoster() { return poster; }

    public String getReleaseMethod() { return releaseMethod; }

    public int getReleaseType() { return releaseType; }

    public void setReleaseMethod(String releaseMethod) { this.releaseMethod = releaseMethod; }

    public TableInfo getTableInfo() { return tableInfo; }

    public void setReleaseTime(String releaseTime) { this.releaseTime = releaseTime; }

    public int getType() { return type; }

    public void setStartDate(String startDate) { this.startDate = startDate; }

    public void setReleaseType(int releaseType) { this.releaseType = releaseType; }

    public void setTableInfo(TableInfo tableInfo) { this.tableInfo = tableInfo; }
}
