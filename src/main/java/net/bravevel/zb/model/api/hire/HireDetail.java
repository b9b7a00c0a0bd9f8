/*
 * Fuller, Gson-mapped form of a Hire that adds the available period and area, project experience,
 * a float star rating, an is_follow flag, a list of recent comments and a separate comment count.
 */
package net.bravevel.zb.model.api.hire;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.bravevel.zb.model.view.UserJudgeViewModel;

public class HireDetail extends Hire {
    @SerializedName("available_during")
    private String availableDuring;
    @SerializedName("available_area")
    private String availableArea;
    /**
     * Holds only what arrives under recent_comments, and has no default list, so it is null when
     * the JSON omits it.
     */
    @SerializedName("recent_comments")
    private List<UserJudgeViewModel> comments;
    @SerializedName("project_experience")
    private String projectExperience;
    /**
     * Is 0 when the key is absent, since the field is a primitive float.
     */
    @SerializedName("stars")
    private float stars;
    @SerializedName("is_follow")
    private boolean follow;
    /**
     * Read from its own comments_count key and not derived from the size of comments.
     */
    @SerializedName("comments_count")
    private int commentCount;

    public float getStars() {
        return stars;
    }

    public List<UserJudgeViewModel> getComments() {
        return comments;
    }

    public String getAvailableArea() {
        return availableArea;
    }

    public String getAvailableDuring() {
        return availableDuring;
    }

    public String getProjectExperience() {
        return projectExperience;
    }

    public boolean isFollow() {
        return follow;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setAvailableDuring(String availableDuring) {
        this.availableDuring = availableDuring;
    }

    public void setAvailableArea(String availableArea) {
        this.availableArea = availableArea;
    }

    public void setComments(List<UserJudgeViewModel> comments) {
        this.comments = comments;
    }

    public void setProjectExperience(String projectExperience) {
        this.projectExperience = projectExperience;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
