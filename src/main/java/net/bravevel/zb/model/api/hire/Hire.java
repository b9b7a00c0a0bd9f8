/*
 * Gson-mapped posting by a User, carrying a price, area, company, description, experience,
 * position and a list of skills. getSkillStr flattens the skill list into one comma-separated
 * string, and the other members are plain accessors. HireDetail extends this class with more
 * fields.
 */
package net.bravevel.zb.model.api.hire;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.base.BaseModel;

public class Hire extends BaseModel {
    @SerializedName("author")
    private User author;
    @SerializedName("price")
    private double price;
    @SerializedName("area")
    private String area;
    @SerializedName("company")
    private String company;
    @SerializedName("description")
    private String description;
    @SerializedName("experience")
    private String experience;
    @SerializedName("position")
    private String position;
    @SerializedName("skills")
    private List<String> skills = new ArrayList<>();

    public User getAuthor() {
        return author;
    }

    public double getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getExperience() {
        return experience;
    }

    public String getPosition() {
        return position;
    }

    public List<String> getSkills() {
        return skills;
    }

    /**
     * Appends each skill with ", " and then strips the trailing separator. For example, ["Java",
     * "Go"] builds "Java, Go, " and returns "Java, Go". A null list returns null, and a null
     * element is appended as "null".
     */
    public String getSkillStr() {
        String result = null;
        if (skills != null) {
            result = "";
            String split = ", ";
            for (String str : skills) {
                result += (str + split);
            }
            // Trims only when at least one separator was appended; an empty list leaves "" with
            // length 0, which is below 2, so "" is returned.
            if (result.length() >= split.length()) {
                result = result.substring(0, result.length() - split.length());
            }
        }
        return result;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setPosition(String position) {
        this.position = position;
    }


    public void setPrice(double price) {
        this.price = price;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }
}
