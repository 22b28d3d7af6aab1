/*
 * Holds an account's profile and login credentials, parsed from a JSON object string or filled by
 * setters, with nearly every value kept as a raw string. Flags such as sex, role, follow state,
 * white list and init status are decoded only when read by the boolean getters, each comparing
 * against an exact string. Certification and followed-domain data stay as nested JSON strings and
 * are parsed into VerifyInfo and DomainInfo on every call, so those getters can throw
 * InvalidDataException. Setting the token or the token secret also pushes the value into
 * HttpRequestTask's static state, which is shared beyond this instance.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.HttpRequestTask;

import org.json.JSONObject;

/**
 * 用户信息
 */
public final class UserInfo extends Entity {

    private String uid;

    /**
     * Copied into HttpRequestTask by setAccessToken, so the last value set on any UserInfo is the
     * one held there; tokenSecret works the same way.
     */
    private String accessToken;

    private String tokenSecret;

    /**
     * accessKey and accessSecret are filled only through setters; hasAccessCredentials needs both
     * to be non-empty.
     */
    private String accessKey;

    private String accessSecret;

    private String phone;

    private String username;

    /**
     * Never read from JSON; set only through setPassword.
     */
    private String password;

    private String email;

    private String name;

	private String parentPhone;

    private String sex;

    private String location;

    private String avatar;

    private String role;

    /**
     * Raw JSON of the certification record, or the literal "false"; getVerifyInfo parses it anew
     * on each call.
     */
    private String verifyJson;

    /**
     * Taken from follow_state.following; isFollowing treats only "1" as true.
     */
    private String following;

    private String followCount;

    /**
     * Raw JSON for the followed domain, parsed by getFollowDomain on each call.
     */
    private String followDomainJson;
    
    private String intro;
    
    private String province;
    
    private String city;
    
    private String area;
    
    private String alias;
    
    /**
     * Filled from is_init; isInitialized treats only "1" as true.
     */
    private String initialized;

    private String whiteList;
    
    private String domain;
    
    private String login;

    private String money;

    public UserInfo() {

    }

    /**
     * Each key is copied only when present and non-null; the token keys go through the setters, so
     * HttpRequestTask is updated during parsing and keeps those values even if a later key fails.
     * Any failure becomes InvalidDataException with the cause dropped.
     */
    public UserInfo(String jsonData) throws InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("uid") && !jsonObject.isNull("uid")) {
                uid = jsonObject.getString("uid");
            }
            if (jsonObject.has("oauth_token") && !jsonObject.isNull("oauth_token")) {
                setAccessToken(jsonObject.getString("oauth_token"));
            }
            if (jsonObject.has("oauth_token_secret") && !jsonObject.isNull("oauth_token_secret")) {
                setTokenSecret(jsonObject.getString("oauth_token_secret"));
            }
            if (jsonObject.has("email") && !jsonObject.isNull("email")) {
                email = jsonObject.getString("email");
            }
            if (jsonObject.has("uname") && !jsonObject.isNull("uname")) {
                username = jsonObject.getString("uname");
            }
            if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("sex") && !jsonObject.isNull("sex")) {
                sex = jsonObject.getString("sex");
            }
            if (jsonObject.has("location") && !jsonObject.isNull("location")) {
                location = jsonObject.getString("location");
            }
            if (jsonObject.has("province") && !jsonObject.isNull("province")) {
                province = jsonObject.getString("province");
            }
            if (jsonObject.has("city") && !jsonObject.isNull("city")) {
                city = jsonObject.getString("city");
            }
            if (jsonObject.has("area") && !jsonObject.isNull("area")) {
                area = jsonObject.getString("area");
            }
            if (jsonObject.has("white_list") && !jsonObject.isNull("white_list")) {
                whiteList = jsonObject.getString("white_list");
            }
            if (jsonObject.has("is_init") && !jsonObject.isNull("is_init")) {
                initialized = jsonObject.getString("is_init");
            }
            // Only the avatar_middle key is read into avatar.
            if (jsonObject.has("avatar_middle") && !jsonObject.isNull("avatar_middle")) {
                avatar = jsonObject.getString("avatar_middle");
            }
            if (jsonObject.has("role") && !jsonObject.isNull("role")) {
                role = jsonObject.getString("role");
            }
            if (jsonObject.has("user_verify") && !jsonObject.isNull("user_verify")) {
                // getString returns the value as text, so a nested object is kept as its JSON
                // string for later parsing by getVerifyInfo.
                verifyJson = jsonObject.getString("user_verify");
            }
            if (jsonObject.has("domain_follow") && !jsonObject.isNull("domain_follow")) {
                followDomainJson = jsonObject.getString("domain_follow");
            }
            if (jsonObject.has("intro") && !jsonObject.isNull("intro")) {
                intro = jsonObject.getString("intro");
            }
            if (jsonObject.has("follow_state") && !jsonObject.isNull("follow_state")) {
                // follow_state must be a JSON object; any other type makes getJSONObject throw and
                // fails the whole parse.
                JSONObject followObj = jsonObject.getJSONObject("follow_state");
                if (followObj.has("following") && !followObj.isNull("following")) {
                    following = followObj.getString("following");
                }
            }
            if (jsonObject.has("parent_phone") && !jsonObject.isNull("parent_phone")) {
                parentPhone = jsonObject.getString("parent_phone");
            }
            if (jsonObject.has("phone") && !jsonObject.isNull("phone")) {
                phone = jsonObject.getString("phone");
            }
            if (jsonObject.has("domain") && !jsonObject.isNull("domain")) {
                domain = jsonObject.getString("domain");
            }
            if (jsonObject.has("login") && !jsonObject.isNull("login")) {
				login = jsonObject.getString("login");
			}
            if (jsonObject.has("money") && !jsonObject.isNull("money")) {
                money = jsonObject.getString("money");
            }
            
        } catch (Exception e) {
            throw new InvalidDataException("User Data Invalid");
        }
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public final long getId() {
        // An empty or null uid reads as 0; a non-empty, non-numeric uid throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(uid)) {
            return Long.parseLong(uid);
        } else {
            return 0;
        }
    }

    public final void setAccessToken(String accessToken) {
        HttpRequestTask.setOauthToken(accessToken);
        this.accessToken = accessToken;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setTokenSecret(String tokenSecret) {
        HttpRequestTask.setOauthTokenSecret(tokenSecret);
        this.tokenSecret = tokenSecret;
    }

    public final String getTokenSecret() {
        return tokenSecret;
    }

    public final void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public final String getAccessKey() {
        return accessKey;
    }

    public final void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public final String getAccessSecret() {
        return accessSecret;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return password;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getUsername() {
        return username;
    }

    public final void setRole(String role) {
        this.role = role;
    }

    public final String getRole() {
        return role;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setSex(String sex) {
        this.sex = sex;
    }

    public final String getSex() {
        return sex;
    }

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }
    
    public final void setProvince(String province) {
		this.province = province;
	}
    
    public final void setCity(String city) {
		this.city = city;
	}
    
    public final void setArea(String area) {
		this.area = area;
	}
    
    public final void setInitialized(String initialized) {
		this.initialized = initialized;
	}
    
    public final void setVerifyJson(String verifyJson) {
        this.verifyJson = verifyJson;
    }

    public final String getVerifyJson() {
        return verifyJson;
    }

    public final void setFollowing(String following) {
        this.following = following;
    }

    public final void setFollowDomainJson(String followDomainJson) {
        this.followDomainJson = followDomainJson;
    }

    public final String getFollowDomainJson() {
        return followDomainJson;
    }
    
    public final void setIntro(String intro) {
        this.intro = intro;
    }
    
    public final String getIntro() {
        return intro;
    }
    
    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final String getAlias() {
        return alias;
    }

    public final void setWhiteList(String whiteList) {
        this.whiteList = whiteList;
    }

    public final String getWhiteList() {
        return whiteList;
    }

    /**
     * A null or empty balance reads as "0".
     */
    public final String getMoney() {
        return TextUtils.isEmpty(money) ? "0" : money;
    }

    /**
     * Built from the certification data; null when there is none.
     */
    public final TeacherInfo getTeacherInfo() throws InvalidDataException {
        // Parses verifyJson and then its nested domain JSON; a missing domain passes a null
        // DomainInfo, and a malformed one throws InvalidDataException.
        VerifyInfo verifyInfo = getVerifyInfo();
        return verifyInfo == null ? null : new TeacherInfo(verifyInfo.getDomainInfo(), verifyInfo.isVerified());
    }
    
    public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getParentPhone() {
		return parentPhone;
	}

	public final void setParentPhone(String parentPhone) {
		this.parentPhone = parentPhone;
	}
	
	public final String getDomain() {
		return domain;
	}

	public final String getLogin() {
		return login;
	}

	public final void setLogin(String login) {
		this.login = login;
	}

	@Override
	public final boolean equals(Object o) {
        // Equal when it is the same object, when the usernames match by TextUtils.equals, or when
        // the other's id rendered as text equals this uid. Example: this uid "42" and another uid
        // "42" with a different username are equal; if the other's uid is empty, its id renders as
        // "0".
        boolean isEquals = false;
        if (o != null) {
            if (o == this) {
                isEquals = true;
            } else if (o instanceof UserInfo) {
                UserInfo item = (UserInfo) o;
                isEquals = TextUtils.equals(item.username, username) || TextUtils.equals("" + item.getId(), uid);
            }
        }
        return isEquals;
    }

    public final boolean hasAccessCredentials() {
        return !TextUtils.isEmpty(accessSecret) && !TextUtils.isEmpty(accessKey);
    }

    public final boolean hasValidUid() {
        // Requires a non-empty uid that parses above zero: "15" passes, "0" and "-3" fail, and "x"
        // throws NumberFormatException.
        return !TextUtils.isEmpty(uid) && getId() > 0;
    }

    public final boolean isFemale() {
        // Only sex "2" gives true; any other value, empty or null gives false.
        return TextUtils.equals("2", sex);
    }

    public final boolean isFollowing() {
        // Only "1" counts as following; null or any other string gives false.
        return TextUtils.equals("1", following);
    }

    /**
     * 白名单中的管理员可以审核学校班级的申请
     */
    public final boolean isWhiteList() {
        return TextUtils.equals("1", whiteList);
    }

    public final boolean isAdmin() {
        // Only role "1" counts as admin.
        return TextUtils.equals(role, "1");
    }
    
    public final boolean isInitialized() {
		return TextUtils.equals("1", initialized);
	}

    public final boolean isVerified() throws InvalidDataException {
        VerifyInfo verifyInfo = getVerifyInfo();
        // Each call reparses verifyJson, so a malformed value throws here rather than returning
        // false.
        return verifyInfo != null && verifyInfo.isVerified();
    }

    public final boolean isVerifyPending() throws InvalidDataException {
        VerifyInfo verifyInfo = getVerifyInfo();
        // True only for status "0"; a missing certification record gives false.
        return verifyInfo != null && verifyInfo.isPending();
    }

    public final boolean needsVerification() throws InvalidDataException {
        // Evaluates isAdmin first, so non-admins never parse verifyJson and cannot throw here.
        return isAdmin() && !isVerified();
    }

    public final VerifyInfo getVerifyInfo() throws InvalidDataException {
        // Treats both an empty string and the literal "false" as no certification record and
        // returns null; any other text is parsed into a new VerifyInfo. Example: verifyJson
        // "false" gives null, so isVerified returns false.
        return !TextUtils.isEmpty(verifyJson)
                && !TextUtils.equals("false", verifyJson) ? new VerifyInfo(verifyJson) : null;
    }

    public final DomainInfo getFollowDomain() throws InvalidDataException {
        // Unlike getVerifyInfo, only emptiness is checked, so any non-empty text is parsed and may
        // throw InvalidDataException.
        return TextUtils.isEmpty(followDomainJson) ? null : new DomainInfo(followDomainJson);
    }

    public final String getFollowCount() {
        // An empty or null count reads as "0".
        return TextUtils.isEmpty(followCount) ? "0" : followCount;
    }

    public final String getDisplayName() {
        // Falls back from alias to email to login, and returns alias (null or empty) when all
        // three are empty. Example: alias "", email null and login "u7" give "u7".
        if (TextUtils.isEmpty(alias)) {
			if (!TextUtils.isEmpty(email)) {
				return email;
			} else if (!TextUtils.isEmpty(login)) {
				return login;
			}
		}
        return alias;
    }
}
