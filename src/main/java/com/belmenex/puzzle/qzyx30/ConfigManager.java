/*
 * Loads per-level puzzle settings from XML assets into a static map keyed by level number. init
 * first reads game_config.xml to learn the asset folder name, then parses config.xml inside that
 * folder and turns each child element into a GameConfig. The order matters: readConfigXml builds
 * its path from configFileName, which keeps its default "pintu" if the first parse throws
 * IOException. Other code reads the results through getConfigByLevel.
 */
package com.belmenex.puzzle.qzyx30;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
	
	/**
	 * 游戏文件路径，目前只有 1 个路径。
	 * */
	public static String configFileName = "pintu";
	
	/**
	 * 游戏配置文件路径
	 * config.xml
	 * */
	public static final String gameConfigPath = "game_config.xml";

	public static final String TAG = "ConfigManager";
	/**
	 * <level>1</level>
 	 * <image_name>1</image_name>
 	 * <row>3</row>
 	 * <col>3</col>
 	 * <time>180</time>
	 * */
	static class GameConfig {
		 int level;
		 String imageName;
		 int row;
		 int col;
		 int time;
		 
		 public GameConfig(int level, String imageName, int row, int col,
				 int time) {
			 this.level = level;
			 this.imageName = imageName;
			 this.row = row;
			 this.col = col;
			 this.time = time;
		 }
	}
	
	/**
	 * Filled only by readConfigXml and never cleared, so a level that appears twice in the XML, or
	 * a second load, overwrites the earlier entry.
	 */
	public static Map<Integer, GameConfig> configs = new HashMap<Integer, GameConfig>();
	
	public static void init() {
		// 首先读取游戏配置文件的路径。
		readGameConfigXml();
		// 然后读取配置文件。
		readConfigXml();
	}
	
	/**
	 * 读取 xml 文件获取配置信息。
	 * */
	public static void readGameConfigXml() {
		XmlReader reader = new XmlReader();
		XmlReader.Element root;
		try {
			root = reader.parse(Gdx.files.internal(gameConfigPath));
			// Replaces the default folder name, so every later readConfigXml call reads config.xml
			// under this folder.
			configFileName = root.get("game_file_path_name");
			Log.d(TAG, "readGameConfigXml. configFileName = " + configFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 读取 xml 文件 获取配置信息。
	 * */
	public static void readConfigXml() {
		XmlReader reader = new XmlReader();
		XmlReader.Element root;
		try {
			root = reader.parse(Gdx.files.internal(configFileName + "/config.xml"));
			// Each direct child of the root is one level entry whose child elements hold level,
			// image_name, row, col and time.
			int childCount = root.getChildCount();
			for (int i = 0; i < childCount; i++) {
				// 获取配置项数据
				String stringLevel = root.getChild(i).get("level");
				String strImageName = root.getChild(i).get("image_name");
				String stringRow = root.getChild(i).get("row");
				String stringCol = root.getChild(i).get("col");
				String stringTime = root.getChild(i).get("time");
				
				// parseInt throws NumberFormatException for a missing or non-numeric value; only
				// IOException is caught here, so that exception leaves init.
				int level = Integer.parseInt(stringLevel);
				int row = Integer.parseInt(stringRow);
				int col = Integer.parseInt(stringCol);
				int time = Integer.parseInt(stringTime);
				
				// 构造 GameConfig
				GameConfig gameConfig = new GameConfig(level, strImageName, row, col, time);
				configs.put(level, gameConfig);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过关卡号获取配置项。
	 * */
	public static GameConfig getConfigByLevel(int level) {
		// -1 is treated as "no level" and yields null; any level absent from the map also yields
		// null.
		if (level == -1) {
			return null;
		}
		
		return configs.get(level);
	}
}
