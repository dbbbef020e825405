package pkh.apps.potretnabimuhammad.utils;

/**
 * One content under a search result group: the topic's konten and its takhrij.
 */
public class ChildInfo {

    private String title;
    private String konten;
    private String takhrij;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKonten() {
        return konten;
    }

    public void setKonten(String konten) {
        this.konten = konten;
    }

    public String getTakhrij() {
        return takhrij;
    }

    public void setTakhrij(String takhrij) {
        this.takhrij = takhrij;
    }
}
