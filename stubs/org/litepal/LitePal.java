// Stand-in for LitePal 1.x: the database that assets/litepal.xml describes (name, version, mapped classes).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static SQLiteOpenHelper sHelper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            Context context = LitePalApplication.getContext();
            String name = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, "value");
                    String cls = parser.getAttributeValue(null, "class");
                    if ("dbname".equals(parser.getName())) name = value;
                    else if ("version".equals(parser.getName())) version = Integer.parseInt(value);
                    else if ("mapping".equals(parser.getName())) classes.add(cls);
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
            sHelper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String cls : classes) {
                        try {
                            DataSupport.createTable(db, Class.forName(cls));
                        } catch (ClassNotFoundException ignored) {
                            // a mapped class that is not in this build has no table
                        }
                    }
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Both hooks are empty, and tables are made on every open with "create table if
                // not exists", so raising the version in litepal.xml or adding a field adds no
                // column to an existing table, unlike LitePal, which alters the mapped tables when
                // the version rises.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
