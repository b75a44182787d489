package com.zalvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.zalvivan.android.frameworks.sqlite.SqliteDatabaseManager;
import com.zalvivan.android.frameworks.sqlite.SqliteUtilAbstract;
import com.zalvivan.android.frameworks.sqlite.annotation.Column;
import com.zalvivan.android.frameworks.sqlite.annotation.Key;
import com.zalvivan.android.frameworks.sqlite.annotation.Table;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteTest {

	@Table(name = "person")
	public static class Person {
		@Key(name = "id", isAutoincrement = true)
		int id;
		@Column(name = "name", length = 20)
		String name;
		@Column(name = "born")
		long born;
		@Column(name = "score")
		double score;
		@Column(name = "vip")
		boolean vip;
		@Column(name = "grade")
		char grade;

		public Person() {
		}

		Person(int id, String name, long born, double score, boolean vip, char grade) {
			this.id = id;
			this.name = name;
			this.born = born;
			this.score = score;
			this.vip = vip;
			this.grade = grade;
		}

		@Override
		public String toString() {
			return id + "," + name + "," + born + "," + score + "," + vip + "," + grade;
		}
	}

	@Table(name = "tag")
	public static class Tag {
		@Key(name = "code")
		String code;
		@Column(name = "label")
		String label;

		public Tag() {
		}

		Tag(String code, String label) {
			this.code = code;
			this.label = label;
		}
	}

	@Table(name = "photo")
	public static class Photo {
		@Key(name = "id", isAutoincrement = true)
		long id;
		@Column(name = "data")
		byte[] data;
	}

	@Table(name = "old")
	public static class Old {
		@Key(name = "id", isAutoincrement = true)
		int id;
	}

	/** The app's config: the tests change its version, path and SQL tables. */
	static class MyConfig extends SqliteUtilAbstract {
		int version = 1;
		String name = "app.db";
		String path = null;
		HashMap<String, String> tables = new HashMap<String, String>();

		MyConfig(Context context) {
			super(context);
			tables.put("book", "CREATE TABLE book (id INTEGER PRIMARY KEY, title TEXT)");
		}

		public boolean getSqliteDebug() {
			return false;
		}

		public String getDataBaseName() {
			return name;
		}

		public String getDataBasePath() {
			return path;
		}

		public int getDataBaseVersion() {
			return version;
		}

		public HashMap<String, String> getCreateTablesBySql() {
			return tables;
		}

		public List<Class<?>> getCreateTablesByClazz() {
			return Arrays.<Class<?>> asList(Person.class, Tag.class, Photo.class, Old.class);
		}

		public List<Class<?>> getDropTablesByClazz() {
			return Arrays.<Class<?>> asList(Old.class);
		}

		public HashMap<String, String> getCreateViews() {
			HashMap<String, String> views = new HashMap<String, String>();
			views.put("book_view", "CREATE VIEW book_view AS SELECT title FROM book");
			return views;
		}

		public HashMap<HashMap<String, String>, String> getAlterTablesAddColumn() {
			HashMap<String, String> column = new HashMap<String, String>();
			column.put("book", "price");
			HashMap<HashMap<String, String>, String> alter = new HashMap<HashMap<String, String>, String>();
			alter.put(column, "ALTER TABLE book ADD COLUMN price REAL");
			column = new HashMap<String, String>();
			column.put("book", "text");
			alter.put(column, "ALTER TABLE book ADD COLUMN text TEXT");
			return alter;
		}
	}

	private Context context;
	private MyConfig config;
	private SqliteDatabaseManager manager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		config = new MyConfig(context);
		manager = new SqliteDatabaseManager(config);
	}

	@After
	public void closeSharedConnection() {
		// Every call but a cursor's closes the manager's one static connection; the next test
		// opens its own.
		manager.findTableRowCount("select 1");
	}

	private long count(String sql) {
		return manager.findTableRowCount(sql);
	}

	private List<Person> people() {
		List<Person> people = new ArrayList<Person>();
		people.add(new Person(99, "Ann", 123456789012L, 1.5, true, 'A'));
		people.add(new Person(0, "Bob", 7L, -2.25, false, 'b'));
		people.add(new Person(0, "Cid", 9L, 0, false, 'c'));
		return people;
	}

	@Test
	public void setUpCreatesDropsAndKeepsVersion() {
		assertEquals(4, count("select count(*) from sqlite_master where name in ('book','book_view','person','tag')"));
		assertEquals(0, count("select count(*) from sqlite_master where name = 'old'"));
		assertEquals(1, count("select count(*) from sqlite_master where name = 'book' and sql like '%price%'"));
		assertEquals(1, count("select count(*) from pragma_table_info('book') where name = 'text'"));
		assertEquals(1, count("select count(*) from sqlite_master where name = 'person' and sql like '%name TEXT(20)%'"));

		config.tables.put("extra", "CREATE TABLE extra (id INTEGER)");
		new SqliteDatabaseManager(config);
		assertEquals(0, count("select count(*) from sqlite_master where name = 'extra'"));
		config.version = 2;
		// A failing script rolls the run back, and the next start tries it again.
		config.tables.put("bad", "CREATE TABLE bad (");
		new SqliteDatabaseManager(config);
		assertEquals(0, count("select count(*) from sqlite_master where name = 'extra'"));
		config.tables.remove("bad");
		new SqliteDatabaseManager(config);
		assertEquals(1, count("select count(*) from sqlite_master where name = 'extra'"));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("DATABASE_VERSION", 0));

		config.path = context.getFilesDir().getPath();
		config.version = 3;
		manager = new SqliteDatabaseManager(config);
		assertTrue(new File(context.getFilesDir(), "app.db").exists());
		assertEquals(1, count("select count(*) from sqlite_master where name = 'person'"));

		// An empty name is refused before anything is opened or stored.
		config.name = "";
		config.path = null;
		config.version = 4;
		new SqliteDatabaseManager(config);
		assertEquals("[app.db]", Arrays.toString(context.databaseList()));
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("DATABASE_VERSION", 0));
	}

	@Test
	public void insertEntitiesAndSql() {
		assertEquals(1, manager.insert(Person.class, people().get(0)));
		assertEquals(2, manager.insert(Person.class, people().get(1)));
		assertEquals("SUCCEED", manager.insertTransaction(Person.class, people()));
		assertEquals(5, manager.findTableRowCount(Person.class));
		assertEquals("1,Ann", manager.findAllListStringBySql(Person.class, "select id, name from person").get(0));

		manager.insert("INSERT INTO book (title) VALUES ('a')");
		manager.insertTransaction(Arrays.asList("INSERT INTO book (title) VALUES ('b')", "INSERT INTO book (title) VALUES ('c')"));
		assertEquals(3, count("select count(*) from book"));
		// A failing statement or row rolls back the whole list.
		assertEquals("", manager.insertTransaction(Arrays.asList("INSERT INTO book (title) VALUES ('d')", "INSERT INTO nothing VALUES (1)")));
		assertEquals("", manager.insertTransaction(Tag.class, Arrays.asList(new Tag("t1", "one"), new Tag("t1", "uno"))));
		assertEquals(3, count("select count(*) from book") + manager.findTableRowCount(Tag.class));
	}

	@Test
	public void findGivesBackWhatWasWritten() {
		manager.insertTransaction(Person.class, people());
		List<Person> all = manager.findAll(Person.class);
		assertEquals("[1,Ann,123456789012,1.5,true,A, 2,Bob,7,-2.25,false,b, 3,Cid,9,0.0,false,c]", all.toString());
		assertEquals("[2,Bob,7,-2.25,false,b]",
				manager.findAllBySql(Person.class, "select * from person where score < 0").toString());
		assertEquals(Arrays.asList("1,Ann,123456789012,1.5,true,A", "2,Bob,7,-2.25,false,b", "3,Cid,9,0.0,false,c"),
				manager.findAllListString(Person.class));
		assertEquals(Arrays.asList("Bob"), manager.findAllListStringBySql(Person.class, "select name from person where id = 2"));

		Cursor cursor = manager.findAllCursor(Person.class);
		assertEquals(3, cursor.getCount());
		cursor.close();
		cursor = manager.findAllCursorBySql(Person.class, "select name from person where vip = 'true'");
		assertTrue(cursor.moveToFirst());
		assertEquals("Ann", cursor.getString(0));
		cursor.close();

		Photo photo = new Photo();
		photo.data = new byte[] { 1, 0, -1 };
		manager.insert(Photo.class, photo);
		manager.insert(Photo.class, photo);
		List<Photo> photos = manager.findAll(Photo.class);
		assertEquals(2, photos.get(1).id);
		assertEquals("[1, 0, -1]", Arrays.toString(photos.get(1).data));
	}

	@Test
	public void rowCountAndMaxValue() {
		manager.insertTransaction(Person.class, people());
		assertEquals(3, manager.findTableRowCount(Person.class));
		assertEquals(2, manager.findTableRowCount("select count(*) from person where vip = 'false'"));
		assertEquals(123456789012L, manager.findTableMaxColumnValue("select max(born) from person"));
	}

	@Test
	public void updateByKeyAndSql() {
		manager.insertTransaction(Person.class, people());
		manager.update(Person.class, new Person(2, "Bea", 8L, 3.5, true, 'B'));
		assertEquals("[1,Ann,123456789012,1.5,true,A, 2,Bea,8,3.5,true,B, 3,Cid,9,0.0,false,c]",
				manager.findAll(Person.class).toString());

		manager.insert(Tag.class, new Tag("t1", "one"));
		manager.update(Tag.class, new Tag(null, "none"));
		assertEquals(Arrays.asList("t1,one"), manager.findAllListString(Tag.class));
		manager.update("UPDATE tag SET label = 'uno' WHERE code = 't1'");
		assertEquals("SUCCEED", manager.updateTransaction(Arrays.asList("UPDATE person SET name = 'X'",
				"UPDATE person SET born = 1")));
		assertEquals("", manager.updateTransaction(Arrays.asList("UPDATE person SET name = 'Y'", "UPDATE nothing SET a = 1")));
		assertEquals(Arrays.asList("t1,uno"), manager.findAllListString(Tag.class));
		assertEquals(3, count("select count(*) from person where name = 'X' and born = 1"));
	}

	@Test
	public void deleteByClassIdAndSql() {
		manager.insertTransaction(Person.class, people());
		manager.insertTransaction(Tag.class, Arrays.asList(new Tag("t1", "one"), new Tag("t2", "two")));
		manager.deleteById(Person.class, 2);
		manager.deleteById(Tag.class, "t1");
		assertEquals("[1, 3]", manager.findAllListStringBySql(Person.class, "select id from person").toString());
		assertEquals(Arrays.asList("t2,two"), manager.findAllListString(Tag.class));

		manager.deleteBySqls(Arrays.asList("DELETE FROM person WHERE id = 1", "DELETE FROM nothing"));
		assertEquals(2, manager.findTableRowCount(Person.class));
		manager.deleteBySql("DELETE FROM person WHERE id = 1");
		manager.deleteBySqls(Arrays.asList("DELETE FROM person WHERE id = 3"));
		assertEquals(0, manager.findTableRowCount(Person.class));

		manager.insertTransaction(Person.class, people());
		manager.deleteByClazz(Person.class);
		assertEquals(0, manager.findTableRowCount(Person.class));
		manager.insertTransaction(Person.class, people());
		manager.deleteByClazzs(Arrays.<Class<?>> asList(Person.class, Tag.class));
		assertEquals(0, manager.findTableRowCount(Person.class) + manager.findTableRowCount(Tag.class));
	}

	@Test
	public void execSqlBindsAndTransactionsCommitOrRollBack() {
		manager.execSql("INSERT INTO book (title, price) VALUES (?, ?)", new Object[] { "it's", 2.5 });
		assertEquals(Arrays.asList("it's"), manager.findAllListStringBySql(Tag.class, "select title as label from book"));
		assertEquals("SUCCEED", manager.execSqlTransaction(Arrays.asList("INSERT INTO book (title) VALUES ('b')",
				"UPDATE book SET price = 1")));
		assertEquals("", manager.execSqlTransaction(Arrays.asList("DELETE FROM book", "INSERT INTO nothing VALUES (1)")));
		assertEquals(2, count("select count(*) from book where price = 1"));
	}
}
