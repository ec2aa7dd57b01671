package ir.jalvetix.room.entity;

/**
 * One page offered to the search index (table app_index): its title and web link.
 */
public class AppIndexItem {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
