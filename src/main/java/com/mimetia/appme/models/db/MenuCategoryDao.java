/*
 * Stores menu categories in the menu_categorys table and attaches each category's menus, which
 * MenuDao reads and writes keyed by menu_category_id. Reads go through selectAll and then
 * restoreMenus. Writes go through synchronizeAll: for each entity, a lookup by id picks INSERT or
 * UPDATE for the category row, and the same choice is made for its menus. Values are formatted
 * into SQL text after escapeLiteral doubles single quotes.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Menu;
import com.mimetia.appme.models.entities.MenuCategory;

import java.util.List;

public class MenuCategoryDao extends AbstractDao {
	/**
	 * Rows are ordered by category_sort_no, with menu_category_id breaking ties. Categories with
	 * sort numbers 2, 1, 1 and ids 5, 9, 3 therefore come out as ids 3, 9, 5.
	 */
	public List<MenuCategory> selectAll(SQLiteDatabase db) throws InstantiationException, IllegalAccessException {
		List<MenuCategory> result = ListUtilsEx.cast(mDataBaseHelper.select(db, MenuCategory.class, "select * from menu_categorys order by category_sort_no asc, menu_category_id asc;"));

		restoreMenus(db, result);

		return result;
	}

	/**
	 * A missing row means the category is new, so its menus are inserted too. An existing row gets
	 * its fields overwritten, and each of its menus is overwritten by menu_id within this category
	 * id. The entity must be non-null because its id is read first.
	 */
	private void synchronize(SQLiteDatabase db, MenuCategory entity) throws IllegalAccessException, InstantiationException {
		int id = entity.menuCategoryId;
		MenuCategory dbEntity = select(db, id);

		//INSERT or UPDATE
		if (dbEntity == null) {
			insert(db, entity);
			new MenuDao().insertAll(db, entity.menus, entity.menuCategoryId);
		} else {
			update(db, entity);
			new MenuDao().updateAll(db, entity.menus, entity.menuCategoryId);
		}
	}

	protected void synchronizeAll(SQLiteDatabase db, List<MenuCategory> entities) throws IllegalAccessException, InstantiationException {
		for (MenuCategory entity : entities) {
			synchronize(db, entity);
		}
	}

	/**
	 * Returns null when no row has this id, and then skips the menu query. Otherwise the result
	 * carries its menus.
	 */
	private MenuCategory select(SQLiteDatabase db, int id) throws IllegalAccessException, InstantiationException {
		MenuCategory result = mDataBaseHelper.selectFirst(db, MenuCategory.class, "select * from menu_categorys where menu_category_id = '%s' order by category_sort_no asc, menu_category_id asc;", Integer.toString(id));
		if (result == null) {
			return result;
		}
		List<Menu> menus = new MenuDao().selectMany(db, id);

		result.setMenus(menus);

		return result;
	}

	private void insert(SQLiteDatabase db, MenuCategory entity) {
		if (entity == null) {
			return;
		}

		// The values are positional with no column list, so their order must follow the table's
		// column order: id, name, image URL, sort number.
		mDataBaseHelper.insert(db, "INSERT INTO menu_categorys VALUES (%s, '%s', '%s', '%s');",
				Integer.toString(entity.menuCategoryId),
				escapeLiteral(entity.categoryName),
				escapeLiteral(entity.categoryImageUrl),
				Integer.toString(entity.categorySortNo));
	}
	
	private void update(SQLiteDatabase db, MenuCategory entity) {
		if (entity == null) {
			return;
		}

		mDataBaseHelper.update(db, "update menu_categorys SET " +
				"category_name = '%s', " +
				"category_image_url = '%s', " +
				"category_sort_no = '%s' " +
				"where menu_category_id = '%s';",
				escapeLiteral(entity.categoryName),
				escapeLiteral(entity.categoryImageUrl),
				Integer.toString(entity.categorySortNo),
				Integer.toString(entity.menuCategoryId));
	}

	/**
	 * Doubles each single quote so the value fits inside a quoted SQL literal; for example, Chef's
	 * Pick becomes Chef''s Pick. A null value is returned as null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	protected void delete(SQLiteDatabase db) {
		mDataBaseHelper.delete(db, "DELETE FROM menu_categorys;");
	}

	/**
	 * Issues one menu query per category and fills each entity's menus in place.
	 */
	private void restoreMenus(SQLiteDatabase db, List<MenuCategory> menuCategorys) throws InstantiationException, IllegalAccessException {
		for (MenuCategory menuCategory : menuCategorys) {
			menuCategory.setMenus(new MenuDao().selectMany(db, menuCategory.menuCategoryId));
		}
	}
}
