package com.wellatro.xingwansdk.net.entity.rebate;

/**
 * One rebate of a rebate group: its id, name, description and release type, a raw int code.
 */
public class RebateBankAccount {
    public String desc;
    public String id;
    public String name;
    public int releaseType;

    public String getDesc() { return desc; }

    public String getId() { return id; }

    public String getName() { return name; }

    public int getReleaseType() { return releaseType; }

    public void setDesc(String desc) { this.desc = desc; }

    public void setId(String id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public void setReleaseType(int releaseType) { this.releaseType = releaseType; }
}
