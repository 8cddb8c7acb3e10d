/*
 * Reads and writes menu rows in the menus table. Each row is tied to a parent category by
 * menu_category_id, which callers pass in separately rather than taking it from the entity.
 * MenuCategoryDao drives this class: selectMany when loading, insertAll for new categories and
 * updateAll for existing ones. Strings are quote-escaped and formatted into SQL text, and three
 * optional text columns store an empty string in place of null.
 */
package com.mimetia.appme.models.db;

import android.database.sqlite.SQLiteDatabase;

import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.models.entities.Menu;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MenuDao extends AbstractDao {
	/**
	 * Returns only the menus of the given category, ordered by menu_sort_no with menu_id as the
	 * tiebreak.
	 */
	public List<Menu> selectMany(SQLiteDatabase db, int menuCategoryId) throws IllegalAccessException, InstantiationException {
		return ListUtilsEx.cast(mDataBaseHelper.select(db, Menu.class, "select * from menus where menu_category_id = '%s' order by menu_sort_no asc, menu_id asc;", Integer.toString(menuCategoryId)));
	}

	/**
	 * insert skips null elements, but a null list throws as soon as it is iterated.
	 */
	public void insertAll(SQLiteDatabase db, List<Menu> entities, int menuCategoryId) {
		for (Menu entity : entities) {
			insert(db, entity, menuCategoryId);
		}
	}

	/**
	 * Each row is matched on both menu_id and the passed category id. An UPDATE that matches no
	 * row changes nothing.
	 */
	public void updateAll(SQLiteDatabase db, List<Menu> entities, int menuCategoryId) {
		for (Menu entity : entities) {
			update(db, entity, menuCategoryId);
		}
	}

	private void insert(SQLiteDatabase db, Menu entity, int menuCategoryId) {
		if (entity == null) {
			return;
		}

		// There are thirteen positional values: menu_id, the category id, then the entity fields
		// in the table's column order. StringUtils.defaultString maps a null externalLink,
		// labelName or youtubeId to "", so those columns hold an empty string rather than null.
		mDataBaseHelper.insert(db, "INSERT INTO menus VALUES (%s, '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s');",
				Integer.toString(entity.menuId),
				Integer.toString(menuCategoryId),
				escapeLiteral(entity.menuTitle),
				escapeLiteral(entity.menuContent),
				escapeLiteral(entity.menuPictureUrl),
				Integer.toString(entity.price),
				Integer.toString(entity.tax),
				escapeLiteral(entity.priceStr),
				Integer.toString(entity.showPrice),
				escapeLiteral(StringUtils.defaultString(entity.externalLink)),
				escapeLiteral(StringUtils.defaultString(entity.labelName)),
				escapeLiteral(StringUtils.defaultString(entity.youtubeId)),
				Integer.toString(entity.menuSortNo));
	}

	private void update(SQLiteDatabase db, Menu entity, int menuCategoryId) {
		if (entity == null) {
			return;
		}

		// The WHERE values come last in the argument list because they fill the final two
		// placeholders, after every data column has been set.
		mDataBaseHelper.update(db, "update menus SET " +
				"menu_title = '%s', " +
				"menu_content = '%s', " +
				"menu_picture_url = '%s', " +
				"price = '%s', " +
				"tax = '%s', " +
				"priceStr = '%s', " +
				"showPrice = '%s', " +
				"external_link = '%s', " +
				"label_name = '%s', " +
				"youtube_id = '%s', " +
				"menu_sort_no = '%s' " +
				"where menu_id = '%s' AND menu_category_id = '%s';",
				escapeLiteral(entity.menuTitle),
				escapeLiteral(entity.menuContent),
				escapeLiteral(entity.menuPictureUrl),
				Integer.toString(entity.price),
				Integer.toString(entity.tax),
				escapeLiteral(entity.priceStr),
				Integer.toString(entity.showPrice),
				escapeLiteral(StringUtils.defaultString(entity.externalLink)),
				escapeLiteral(StringUtils.defaultString(entity.labelName)),
				escapeLiteral(StringUtils.defaultString(entity.youtubeId)),
				Integer.toString(entity.menuSortNo),
				Integer.toString(entity.menuId),
				Integer.toString(menuCategoryId));
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Empties the whole menus table across all categories; MenuCategoryGroupDao pairs this with
	 * clearing menu_categorys.
	 */
	public void delete(SQLiteDatabase db) {
		mDataBaseHelper.delete(db, "DELETE FROM menus;");
	}
}
