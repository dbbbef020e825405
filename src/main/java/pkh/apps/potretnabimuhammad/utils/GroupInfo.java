package pkh.apps.potretnabimuhammad.utils;

import java.util.ArrayList;

/**
 * One search result group: a topic title and the contents found under it.
 */
public class GroupInfo {

    private String title;
    private ArrayList<ChildInfo> kontenList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ChildInfo> getKontenList() {
        return kontenList;
    }

    public void setKontenList(ArrayList<ChildInfo> kontenList) {
        this.kontenList = kontenList;
    }
}
