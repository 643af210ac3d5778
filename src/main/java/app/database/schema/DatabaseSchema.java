/*
 * Defines the SQLite schema for an SQLDelight driver: a target version number, a create path that
 * builds the four tables batchdata, TimerEvent, history and CameraCheck in their newest layout,
 * and a migrate path that upgrades an older database one version step at a time. Every statement
 * is a literal SQL string handed to CollectionUtils.execute together with the driver. The version,
 * the create statements and the chain of migration blocks must agree. Running every step from an
 * old version has to leave the same columns, in the same order, that create gives a new database.
 * The class keeps no state, so one instance can serve any driver.
 */
package app.database.schema;

import app.core.CollectionUtils;

import com.squareup.sqldelight.db.SqlDriver;

/**
 * Implements SQLDelight's schema contract: getVersion reports the target version, create builds an
 * empty database at that version, and migrate lifts a database stored at a lower version up to it.
 */
public final class DatabaseSchema implements SqlDriver.Schema {

	/**
	 * Shared instance; the class has no fields, so nothing differs between drivers that use it. No
	 * constructor is declared, so Java still supplies a public default one.
	 */
	public final static DatabaseSchema INSTANCE = new DatabaseSchema();

	@Override
	public int getVersion() {
		// The last migrate block moves a database from 12 to 13, so this must stay 13. Adding a
		// step means raising it to 14, adding a block guarded by oldVersion <= 13 &&
		// currentVersion > 13, and changing create to the same result.
		return 13;
	}

	/**
	 * Uses no IF NOT EXISTS, so it expects none of the four tables to exist yet; each statement
	 * states the final layout directly rather than replaying the migration steps.
	 */
	@Override
	public void create(SqlDriver db) {
		// batch_code is the primary key, so there is at most one row per batch code. band_width
		// was added by the version 8 step, and the last three columns by the version 2 step.
		// Column order here matches what those steps leave behind.
		CollectionUtils.execute(db, null,
				"CREATE TABLE batchdata (\n" +
				"    batch_code TEXT PRIMARY KEY,\n" +
				"\n" +
				"    type TEXT NOT NULL,\n" +
				"    workflow TEXT,\n" +
				"    ean INTEGER NOT NULL,\n" +
				"    modified TEXT NOT NULL,\n" +
				"    expiration TEXT NOT NULL,\n" +
				"    enabled INTEGER NOT NULL,\n" +
				"    use_lsd INTEGER NOT NULL,\n" +
				"    firebase_ml INTEGER NOT NULL,\n" +
				"\n" +
				"    expected_concentration REAL,\n" +
				"    concentration_delta REAL,\n" +
				"\n" +
				"    band_count INTEGER NOT NULL,\n" +
				"    band_weights TEXT,\n" +
				"    band_width INTEGER NOT NULL,\n" +
				"    moving_average INTEGER NOT NULL,\n" +
				"    reference_height_ratio REAL NOT NULL,\n" +
				"    vp_lines_threshold_param REAL NOT NULL,\n" +
				"    vp_min_line_length_param REAL NOT NULL,\n" +
				"    vp_max_line_gap_param REAL NOT NULL,\n" +
				"    vp_width INTEGER NOT NULL,\n" +
				"    vp_height INTEGER NOT NULL,\n" +
				"    vp_width_to_reference REAL NOT NULL,\n" +
				"    vp_height_to_width_ratio REAL NOT NULL,\n" +
				"    vp_x REAL NOT NULL,\n" +
				"    vp_y REAL NOT NULL,\n" +
				"    vp_crop_left INTEGER NOT NULL,\n" +
				"    vp_crop_right INTEGER NOT NULL,\n" +
				"    vp_crop_top INTEGER NOT NULL,\n" +
				"    vp_crop_bottom INTEGER NOT NULL,\n" +
				"    c_x_expected INTEGER NOT NULL,\n" +
				"    feature_to_viewport_angle INTEGER NOT NULL,\n" +
				"    purge_k_size INTEGER NOT NULL,\n" +
				"    canny_sigma REAL NOT NULL,\n" +
				"    c_band_rel_pos_rough_pos REAL NOT NULL,\n" +
				"    c_band_rel_offset REAL NOT NULL,\n" +
				"    c_band_height_offset REAL NOT NULL,\n" +
				"\n" +
				"    c_min_signal INTEGER NOT NULL,\n" +
				"    blurryness_threshold REAL NOT NULL,\n" +
				"    reflectance_threshold REAL NOT NULL,\n" +
				"    gradient_threshold REAL NOT NULL,\n" +
				"    brightness_top_threshold REAL NOT NULL,\n" +
				"    brightness_bottom_threshold REAL NOT NULL,\n" +
				"\n" +
				"    calibration_param_a REAL NOT NULL,\n" +
				"    calibration_param_b REAL NOT NULL,\n" +
				"    calibration_param_c REAL NOT NULL,\n" +
				"    calibration_param_d REAL NOT NULL,\n" +
				"    min REAL NOT NULL,\n" +
				"    max REAL NOT NULL,\n" +
				"\n" +
				"    search_c_band_start INTEGER NOT NULL,\n" +
				"    c_band_change_factor REAL NOT NULL,\n" +
				"    c_band_height_factor REAL NOT NULL\n" +
				")");

		// linked_timer is a nullable reference to another row's id in the same table, so a timer
		// can point at one other timer. This is the exact definition the version 10 step
		// recreates.
		CollectionUtils.execute(db, null,
				"CREATE TABLE TimerEvent(\n" +
				"    id INTEGER NOT NULL PRIMARY KEY,\n" +
				"    start_date INTEGER NOT NULL,\n" +
				"    type INTEGER NOT NULL,\n" +
				"    name TEXT,\n" +
				"    passive_duration INTEGER NOT NULL,\n" +
				"    active_duration INTEGER NOT NULL,\n" +
				"    cancelled INTEGER NOT NULL DEFAULT 0,\n" +
				"    expired INTEGER NOT NULL DEFAULT 0,\n" +
				"    additional_information TEXT,\n" +
				"    completed INTEGER NOT NULL DEFAULT 0,\n" +
				"    linked_timer INTEGER,\n" +
				"    FOREIGN KEY (linked_timer) REFERENCES TimerEvent(id)\n" +
				")");

		// date and last_fetch are integers, the form the version 3 step converts them to. The
		// columns after barcode_type appear in the order the version 5, 6 and 11 steps append
		// them, so fresh and migrated tables share one column order.
		CollectionUtils.execute(db, null,
				"CREATE TABLE history (\n" +
				"  id INTEGER NOT NULL PRIMARY KEY,\n" +
				"  valid INTEGER NOT NULL,\n" +
				"  device TEXT NOT NULL,\n" +
				"  value REAL NOT NULL,\n" +
				"  batch_code TEXT NOT NULL,\n" +
				"  camera_check_valid INTEGER NOT NULL,\n" +
				"  date Integer NOT NULL,\n" +
				"  name TEXT,\n" +
				"  image_saved INTEGER NOT NULL,\n" +
				"  image_filename TEXT,\n" +
				"  questionnaire_id INTEGER,\n" +
				"  uploaded INTEGER NOT NULL,\n" +
				"  portal_uuid TEXT,\n" +
				"  appversion TEXT,\n" +
				"  appversion_code TEXT,\n" +
				"  algoversion TEXT,\n" +
				"  calculationversion TEXT,\n" +
				"  devicequaliversion TEXT,\n" +
				"  x1 INTEGER,\n" +
				"  y1 INTEGER,\n" +
				"  x2 INTEGER,\n" +
				"  y2 INTEGER,\n" +
				"  x3 INTEGER,\n" +
				"  y3 INTEGER,\n" +
				"  signal TEXT,\n" +
				"  metrics TEXT,\n" +
				"  last_fetch Integer,\n" +
				"  os_type TEXT,\n" +
				"  os_version TEXT,\n" +
				"  barcode_type TEXT,\n" +
				"  additional_information TEXT,\n" +
				"  edited INTEGER NOT NULL,\n" +
				"  timezone TEXT\n" +
				")");

		// Same definition as the version 12 step. Every column is NOT NULL, so inserts must supply
		// the thirteen values other than id; id, as an INTEGER PRIMARY KEY, takes a fresh rowid
		// when omitted.
		CollectionUtils.execute(db, null,
				"CREATE TABLE CameraCheck (\n" +
				"  id INTEGER NOT NULL PRIMARY KEY,\n" +
				"  appVersion TEXT NOT NULL,\n" +
				"  deviceIdentifier TEXT NOT NULL,\n" +
				"  userId TEXT NOT NULL,\n" +
				"  valid INTEGER NOT NULL,\n" +
				"  measurementResult REAL NOT NULL,\n" +
				"  expectedConcentration REAL NOT NULL,\n" +
				"  concentrationDelta REAL NOT NULL,\n" +
				"  batchCode TEXT NOT NULL,\n" +
				"  cameraCheckType TEXT NOT NULL,\n" +
				"  duringSetup INTEGER NOT NULL,\n" +
				"  barcodeCoordinates TEXT NOT NULL,\n" +
				"  checkTime INTEGER NOT NULL,\n" +
				"  uploaded INTEGER NOT NULL\n" +
				")");
	}

	// Applies every schema step between oldVersion and currentVersion, in order.
	@Override
	public void migrate(SqlDriver db, int oldVersion, int currentVersion) {
		// Each block n runs when oldVersion <= n and currentVersion > n, that is, when the upgrade
		// crosses from n to n+1. For oldVersion 3 and currentVersion 13, blocks 1 and 2 are
		// skipped and blocks 3 through 12 run top to bottom. Each block therefore relies on the
		// tables exactly as the earlier blocks left them.
		if (oldVersion <= 1 && currentVersion > 1) {
			// IF NOT EXISTS keeps any batchdata table already present. This layout lacks
			// band_width and the three columns from search_c_band_start on, which the version 8
			// and version 2 steps add later.
			CollectionUtils.execute(db, null,
					"CREATE TABLE IF NOT EXISTS batchdata (\n" +
					"    batch_code TEXT PRIMARY KEY,\n" +
					"\n" +
					"    type TEXT NOT NULL,\n" +
					"    workflow TEXT,\n" +
					"    ean INTEGER NOT NULL,\n" +
					"    modified TEXT NOT NULL,\n" +
					"    expiration TEXT NOT NULL,\n" +
					"    enabled INTEGER NOT NULL,\n" +
					"    use_lsd INTEGER NOT NULL,\n" +
					"    firebase_ml INTEGER NOT NULL,\n" +
					"\n" +
					"    expected_concentration REAL,\n" +
					"    concentration_delta REAL,\n" +
					"\n" +
					"    band_count INTEGER NOT NULL,\n" +
					"    band_weights TEXT,\n" +
					"    moving_average INTEGER NOT NULL,\n" +
					"    reference_height_ratio REAL NOT NULL,\n" +
					"    vp_lines_threshold_param REAL NOT NULL,\n" +
					"    vp_min_line_length_param REAL NOT NULL,\n" +
					"    vp_max_line_gap_param REAL NOT NULL,\n" +
					"    vp_width INTEGER NOT NULL,\n" +
					"    vp_height INTEGER NOT NULL,\n" +
					"    vp_width_to_reference REAL NOT NULL,\n" +
					"    vp_height_to_width_ratio REAL NOT NULL,\n" +
					"    vp_x REAL NOT NULL,\n" +
					"    vp_y REAL NOT NULL,\n" +
					"    vp_crop_left INTEGER NOT NULL,\n" +
					"    vp_crop_right INTEGER NOT NULL,\n" +
					"    vp_crop_top INTEGER NOT NULL,\n" +
					"    vp_crop_bottom INTEGER NOT NULL,\n" +
					"    c_x_expected INTEGER NOT NULL,\n" +
					"    feature_to_viewport_angle INTEGER NOT NULL,\n" +
					"    purge_k_size INTEGER NOT NULL,\n" +
					"    canny_sigma REAL NOT NULL,\n" +
					"    c_band_rel_pos_rough_pos REAL NOT NULL,\n" +
					"    c_band_rel_offset REAL NOT NULL,\n" +
					"    c_band_height_offset REAL NOT NULL,\n" +
					"\n" +
					"    c_min_signal INTEGER NOT NULL,\n" +
					"    blurryness_threshold REAL NOT NULL,\n" +
					"    reflectance_threshold REAL NOT NULL,\n" +
					"    gradient_threshold REAL NOT NULL,\n" +
					"    brightness_top_threshold REAL NOT NULL,\n" +
					"    brightness_bottom_threshold REAL NOT NULL,\n" +
					"\n" +
					"    calibration_param_a REAL NOT NULL,\n" +
					"    calibration_param_b REAL NOT NULL,\n" +
					"    calibration_param_c REAL NOT NULL,\n" +
					"    calibration_param_d REAL NOT NULL,\n" +
					"    min REAL NOT NULL,\n" +
					"    max REAL NOT NULL\n" +
					")");

			// This older history stores date and last_fetch as TEXT and ends at barcode_type; the
			// version 3 step converts both columns. No TimerEvent is created in this block, so the
			// version 4 step requires a TimerEvent table that already has incubation_length,
			// measurement_length and multitimer columns.
			CollectionUtils.execute(db, null,
					"CREATE TABLE IF NOT EXISTS history (\n" +
					"  id INTEGER NOT NULL PRIMARY KEY,\n" +
					"  valid INTEGER NOT NULL,\n" +
					"  device TEXT NOT NULL,\n" +
					"  value REAL NOT NULL,\n" +
					"  batch_code TEXT NOT NULL,\n" +
					"  camera_check_valid INTEGER NOT NULL,\n" +
					"  date TEXT NOT NULL,\n" +
					"  name TEXT,\n" +
					"  image_saved INTEGER NOT NULL,\n" +
					"  image_filename TEXT,\n" +
					"  questionnaire_id INTEGER,\n" +
					"  uploaded INTEGER NOT NULL,\n" +
					"  portal_uuid TEXT,\n" +
					"  appversion TEXT,\n" +
					"  appversion_code TEXT,\n" +
					"  algoversion TEXT,\n" +
					"  calculationversion TEXT,\n" +
					"  devicequaliversion TEXT,\n" +
					"  x1 INTEGER,\n" +
					"  y1 INTEGER,\n" +
					"  x2 INTEGER,\n" +
					"  y2 INTEGER,\n" +
					"  x3 INTEGER,\n" +
					"  y3 INTEGER,\n" +
					"  signal TEXT,\n" +
					"  metrics TEXT,\n" +
					"  last_fetch TEXT,\n" +
					"  os_type TEXT,\n" +
					"  os_version TEXT,\n" +
					"  barcode_type TEXT\n" +
				")");
		}

		if (oldVersion <= 2 && currentVersion > 2) {
			// The rename keeps the old rows readable while a new table is built under the original
			// name. SQLite's ADD COLUMN cannot add a NOT NULL column without a non-null default,
			// so the three new columns come in through a rebuild instead.
			CollectionUtils.execute(db, null,
					"ALTER TABLE batchdata RENAME TO batchdata_old");

			CollectionUtils.execute(db, null,
					"CREATE TABLE batchdata (\n" +
					"    batch_code TEXT PRIMARY KEY,\n" +
					"\n" +
					"    type TEXT NOT NULL,\n" +
					"    workflow TEXT,\n" +
					"    ean INTEGER NOT NULL,\n" +
					"    modified TEXT NOT NULL,\n" +
					"    expiration TEXT NOT NULL,\n" +
					"    enabled INTEGER NOT NULL,\n" +
					"    use_lsd INTEGER NOT NULL,\n" +
					"    firebase_ml INTEGER NOT NULL,\n" +
					"\n" +
					"    expected_concentration REAL,\n" +
					"    concentration_delta REAL,\n" +
					"\n" +
					"    band_count INTEGER NOT NULL,\n" +
					"    band_weights TEXT,\n" +
					"    moving_average INTEGER NOT NULL,\n" +
					"    reference_height_ratio REAL NOT NULL,\n" +
					"    vp_lines_threshold_param REAL NOT NULL,\n" +
					"    vp_min_line_length_param REAL NOT NULL,\n" +
					"    vp_max_line_gap_param REAL NOT NULL,\n" +
					"    vp_width INTEGER NOT NULL,\n" +
					"    vp_height INTEGER NOT NULL,\n" +
					"    vp_width_to_reference REAL NOT NULL,\n" +
					"    vp_height_to_width_ratio REAL NOT NULL,\n" +
					"    vp_x REAL NOT NULL,\n" +
					"    vp_y REAL NOT NULL,\n" +
					"    vp_crop_left INTEGER NOT NULL,\n" +
					"    vp_crop_right INTEGER NOT NULL,\n" +
					"    vp_crop_top INTEGER NOT NULL,\n" +
					"    vp_crop_bottom INTEGER NOT NULL,\n" +
					"    c_x_expected INTEGER NOT NULL,\n" +
					"    feature_to_viewport_angle INTEGER NOT NULL,\n" +
					"    purge_k_size INTEGER NOT NULL,\n" +
					"    canny_sigma REAL NOT NULL,\n" +
					"    c_band_rel_pos_rough_pos REAL NOT NULL,\n" +
					"    c_band_rel_offset REAL NOT NULL,\n" +
					"    c_band_height_offset REAL NOT NULL,\n" +
					"\n" +
					"    c_min_signal INTEGER NOT NULL,\n" +
					"    blurryness_threshold REAL NOT NULL,\n" +
					"    reflectance_threshold REAL NOT NULL,\n" +
					"    gradient_threshold REAL NOT NULL,\n" +
					"    brightness_top_threshold REAL NOT NULL,\n" +
					"    brightness_bottom_threshold REAL NOT NULL,\n" +
					"\n" +
					"    calibration_param_a REAL NOT NULL,\n" +
					"    calibration_param_b REAL NOT NULL,\n" +
					"    calibration_param_c REAL NOT NULL,\n" +
					"    calibration_param_d REAL NOT NULL,\n" +
					"    min REAL NOT NULL,\n" +
					"    max REAL NOT NULL,\n" +
					"\n" +
					"    search_c_band_start INTEGER NOT NULL,\n" +
					"    c_band_change_factor REAL NOT NULL,\n" +
					"    c_band_height_factor REAL NOT NULL\n" +
					")");

			// Both sides list their columns explicitly. The three new columns receive the literal
			// 0 because they are NOT NULL with no default; every other column copies across
			// unchanged, keyed by the same batch_code.
			CollectionUtils.execute(db, null,
					"INSERT INTO batchdata\n" +
					"(\n" +
					"    batch_code,\n" +
					"    type,\n" +
					"    workflow,\n" +
					"    ean,\n" +
					"    modified,\n" +
					"    expiration,\n" +
					"    enabled,\n" +
					"    use_lsd,\n" +
					"    firebase_ml,\n" +
					"    expected_concentration,\n" +
					"    concentration_delta,\n" +
					"    band_count,\n" +
					"    band_weights,\n" +
					"    moving_average,\n" +
					"    reference_height_ratio,\n" +
					"    vp_lines_threshold_param,\n" +
					"    vp_min_line_length_param,\n" +
					"    vp_max_line_gap_param,\n" +
					"    vp_width,\n" +
					"    vp_height,\n" +
					"    vp_width_to_reference,\n" +
					"    vp_height_to_width_ratio,\n" +
					"    vp_x,\n" +
					"    vp_y,\n" +
					"    vp_crop_left,\n" +
					"    vp_crop_right,\n" +
					"    vp_crop_top,\n" +
					"    vp_crop_bottom,\n" +
					"    c_x_expected,\n" +
					"    feature_to_viewport_angle,\n" +
					"    purge_k_size,\n" +
					"    canny_sigma,\n" +
					"    c_band_rel_pos_rough_pos,\n" +
					"    c_band_rel_offset,\n" +
					"    c_band_height_offset,\n" +
					"    c_min_signal,\n" +
					"    blurryness_threshold,\n" +
					"    reflectance_threshold,\n" +
					"    gradient_threshold,\n" +
					"    brightness_top_threshold,\n" +
					"    brightness_bottom_threshold,\n" +
					"    calibration_param_a,\n" +
					"    calibration_param_b,\n" +
					"    calibration_param_c,\n" +
					"    calibration_param_d,\n" +
					"    min,\n" +
					"    max,\n" +
					"    search_c_band_start,\n" +
					"    c_band_change_factor,\n" +
					"    c_band_height_factor)\n" +
					"    SELECT\n" +
					"        batch_code,\n" +
					"        type,\n" +
					"        workflow,\n" +
					"        ean,\n" +
					"        modified,\n" +
					"        expiration,\n" +
					"        enabled,\n" +
					"        use_lsd,\n" +
					"        firebase_ml,\n" +
					"        expected_concentration,\n" +
					"        concentration_delta,\n" +
					"        band_count,\n" +
					"        band_weights,\n" +
					"        moving_average,\n" +
					"        reference_height_ratio,\n" +
					"        vp_lines_threshold_param,\n" +
					"        vp_min_line_length_param,\n" +
					"        vp_max_line_gap_param,\n" +
					"        vp_width,\n" +
					"        vp_height,\n" +
					"        vp_width_to_reference,\n" +
					"        vp_height_to_width_ratio,\n" +
					"        vp_x,\n" +
					"        vp_y,\n" +
					"        vp_crop_left,\n" +
					"        vp_crop_right,\n" +
					"        vp_crop_top,\n" +
					"        vp_crop_bottom,\n" +
					"        c_x_expected,\n" +
					"        feature_to_viewport_angle,\n" +
					"        purge_k_size,\n" +
					"        canny_sigma,\n" +
					"        c_band_rel_pos_rough_pos,\n" +
					"        c_band_rel_offset,\n" +
					"        c_band_height_offset,\n" +
					"        c_min_signal,\n" +
					"        blurryness_threshold,\n" +
					"        reflectance_threshold,\n" +
					"        gradient_threshold,\n" +
					"        brightness_top_threshold,\n" +
					"        brightness_bottom_threshold,\n" +
					"        calibration_param_a,\n" +
					"        calibration_param_b,\n" +
					"        calibration_param_c,\n" +
					"        calibration_param_d,\n" +
					"        min,\n" +
					"        max,\n" +
					"        0,\n" +
					"        0,\n" +
					"        0\n" +
					"    FROM batchdata_old");

			// The old table is dropped only after the copy has run, since it is the sole source of
			// the rows.
			CollectionUtils.execute(db, null,
					"DROP TABLE batchdata_old");
		}

		if (oldVersion <= 3 && currentVersion > 3) {
			// Rebuilds history so that date and last_fetch move from TEXT to integer storage. The
			// table is renamed first so its text values can still be read during the copy.
			CollectionUtils.execute(db, null,
					"ALTER TABLE history RENAME TO history_tmp");

			// Same columns and order as the version 1 history, except that date and last_fetch now
			// have Integer affinity.
			CollectionUtils.execute(db, null,
					"CREATE TABLE history (\n" +
					"  id INTEGER NOT NULL PRIMARY KEY,\n" +
					"  valid INTEGER NOT NULL,\n" +
					"  device TEXT NOT NULL,\n" +
					"  value REAL NOT NULL,\n" +
					"  batch_code TEXT NOT NULL,\n" +
					"  camera_check_valid INTEGER NOT NULL,\n" +
					"  date Integer NOT NULL,\n" +
					"  name TEXT,\n" +
					"  image_saved INTEGER NOT NULL,\n" +
					"  image_filename TEXT,\n" +
					"  questionnaire_id INTEGER,\n" +
					"  uploaded INTEGER NOT NULL,\n" +
					"  portal_uuid TEXT,\n" +
					"  appversion TEXT,\n" +
					"  appversion_code TEXT,\n" +
					"  algoversion TEXT,\n" +
					"  calculationversion TEXT,\n" +
					"  devicequaliversion TEXT,\n" +
					"  x1 INTEGER,\n" +
					"  y1 INTEGER,\n" +
					"  x2 INTEGER,\n" +
					"  y2 INTEGER,\n" +
					"  x3 INTEGER,\n" +
					"  y3 INTEGER,\n" +
					"  signal TEXT,\n" +
					"  metrics TEXT,\n" +
					"  last_fetch Integer,\n" +
					"  os_type TEXT,\n" +
					"  os_version TEXT,\n" +
					"  barcode_type TEXT\n" +
					")");

			// date is cast straight to INTEGER, so its text is read by its leading numeric part,
			// and 0 is used if it has none. strftime('%s', ...) turns last_fetch into Unix
			// seconds, and a NULL last_fetch stays NULL. SQLite reads "iOS" as a string because no
			// column has that name. With no column list, the thirty selected values must follow
			// the new table's column order.
			CollectionUtils.execute(db, null,
					"INSERT INTO history\n" +
					"SELECT id, valid, device, value, batch_code, camera_check_valid, CAST(date AS INTEGER), name,image_saved, image_filename, questionnaire_id, uploaded, portal_uuid, appversion, appversion_code, algoversion, calculationversion, devicequaliversion, x1, y1, x2, y2, x3, y3, signal, metrics, strftime('%s', last_fetch), os_type, os_version, barcode_type\n" +
					"FROM history_tmp\n" +
					"WHERE os_type = \"iOS\"");

			// substr(..., 1, 19) keeps the first 19 characters, exactly the length of
			// YYYY-MM-DDTHH:MM:SS. This cuts any fractional seconds or zone suffix before
			// strftime('%s') reads the text as UTC and returns Unix seconds. A date that does not
			// parse gives NULL, which the NOT NULL date column rejects.
			CollectionUtils.execute(db, null,
					"INSERT INTO history\n" +
					"SELECT id, valid, device, value, batch_code, camera_check_valid, strftime('%s', substr(date, 1, 19)), name,image_saved, image_filename, questionnaire_id, uploaded, portal_uuid, appversion, appversion_code, algoversion, calculationversion, devicequaliversion, x1, y1, x2, y2, x3, y3, signal, metrics, strftime('%s', substr(last_fetch, 1, 19)), os_type, os_version, barcode_type\n" +
					"FROM history_tmp\n" +
					"WHERE os_type = \"Android\"");

			// Rows whose os_type is neither "iOS" nor "Android", NULL included, match neither
			// insert and are not carried into the new history before history_tmp is dropped.
			CollectionUtils.execute(db, null,
					"DROP TABLE history_tmp");
		}

		if (oldVersion <= 4 && currentVersion > 4) {
			// Rebuilds TimerEvent from its older layout. incubation_length becomes
			// passive_duration, measurement_length becomes active_duration, and the multitimer
			// flag is replaced by a numeric type.
			CollectionUtils.execute(db, null,
					"ALTER TABLE TimerEvent RENAME TO TimerEvent_Tmp");

			// This intermediate layout has no additional_information, completed or linked_timer;
			// the version 7 and later steps bring those in.
			CollectionUtils.execute(db, null,
					"CREATE TABLE TimerEvent(\n" +
					"    id INTEGER NOT NULL PRIMARY KEY,\n" +
					"    start_date INTEGER NOT NULL,\n" +
					"    type INTEGER NOT NULL,\n" +
					"    name TEXT,\n" +
					"    passive_duration INTEGER NOT NULL,\n" +
					"    active_duration INTEGER NOT NULL,\n" +
					"    cancelled INTEGER NOT NULL DEFAULT 0,\n" +
					"    expired INTEGER NOT NULL DEFAULT 0\n" +
					")");

			// Rows with multitimer = 1 get type 3 and keep their name. cancelled is reset to 0 and
			// expired is copied. With no column list, the eight values follow the new column
			// order.
			CollectionUtils.execute(db, null,
					"INSERT INTO TimerEvent\n" +
					"SELECT id, start_date, 3, name, incubation_length, measurement_length, 0, expired\n" +
					"FROM TimerEvent_Tmp\n" +
					"WHERE multitimer = 1");

			// Rows with multitimer = 0 get type 1 and a NULL name. A multitimer value other than 0
			// or 1, NULL included, matches neither insert.
			CollectionUtils.execute(db, null,
					"INSERT INTO TimerEvent\n" +
					"SELECT id, start_date, 1, NULL, incubation_length, measurement_length, 0, expired\n" +
					"FROM TimerEvent_Tmp\n" +
					"WHERE multitimer = 0");

			// Dropped only after both inserts have read from it.
			CollectionUtils.execute(db, null,
					"DROP TABLE TimerEvent_Tmp");
		}

		if (oldVersion <= 5 && currentVersion > 5) {
			// ADD COLUMN appends at the end of history, which is where create puts
			// additional_information. Existing rows read NULL.
			CollectionUtils.execute(db, null,
					"ALTER TABLE history ADD COLUMN additional_information TEXT DEFAULT NULL");
		}

		if (oldVersion <= 6 && currentVersion > 6) {
			// SQLite requires a non-null default to add a NOT NULL column; DEFAULT 0 also fills
			// every existing row with 0.
			CollectionUtils.execute(db, null,
					"ALTER TABLE history ADD COLUMN edited INTEGER NOT NULL DEFAULT 0");
		}

		if (oldVersion <= 7 && currentVersion > 7) {
			// Existing timers get completed = 0 from the default.
			CollectionUtils.execute(db, null,
					"ALTER TABLE TimerEvent ADD COLUMN completed INTEGER NOT NULL DEFAULT 0");

			// linked_timer is added as a plain nullable integer. The foreign key appears only in
			// the tables built by the version 10 step and by create.
			CollectionUtils.execute(db, null,
					"ALTER TABLE TimerEvent ADD COLUMN linked_timer INTEGER");
		}

		if (oldVersion <= 8 && currentVersion > 8) {
			// ADD COLUMN puts band_width at the end and gives every existing row the value 10. The
			// statements that follow then move the column into place.
			CollectionUtils.execute(db, null,
					"ALTER TABLE batchdata ADD COLUMN band_width INTEGER NOT NULL DEFAULT 10");

			// Uses create's column order, so band_width sits after band_weights instead of at the
			// end. It carries no default here, so inserts made after this step must supply
			// band_width themselves.
			CollectionUtils.execute(db, null,
					"CREATE TABLE batchdata_tmp (\n" +
					"    batch_code TEXT PRIMARY KEY,\n" +
					"\n" +
					"    type TEXT NOT NULL,\n" +
					"    workflow TEXT,\n" +
					"    ean INTEGER NOT NULL,\n" +
					"    modified TEXT NOT NULL,\n" +
					"    expiration TEXT NOT NULL,\n" +
					"    enabled INTEGER NOT NULL,\n" +
					"    use_lsd INTEGER NOT NULL,\n" +
					"    firebase_ml INTEGER NOT NULL,\n" +
					"\n" +
					"    expected_concentration REAL,\n" +
					"    concentration_delta REAL,\n" +
					"\n" +
					"    band_count INTEGER NOT NULL,\n" +
					"    band_weights TEXT,\n" +
					"    band_width INTEGER NOT NULL,\n" +
					"    moving_average INTEGER NOT NULL,\n" +
					"    reference_height_ratio REAL NOT NULL,\n" +
					"    vp_lines_threshold_param REAL NOT NULL,\n" +
					"    vp_min_line_length_param REAL NOT NULL,\n" +
					"    vp_max_line_gap_param REAL NOT NULL,\n" +
					"    vp_width INTEGER NOT NULL,\n" +
					"    vp_height INTEGER NOT NULL,\n" +
					"    vp_width_to_reference REAL NOT NULL,\n" +
					"    vp_height_to_width_ratio REAL NOT NULL,\n" +
					"    vp_x REAL NOT NULL,\n" +
					"    vp_y REAL NOT NULL,\n" +
					"    vp_crop_left INTEGER NOT NULL,\n" +
					"    vp_crop_right INTEGER NOT NULL,\n" +
					"    vp_crop_top INTEGER NOT NULL,\n" +
					"    vp_crop_bottom INTEGER NOT NULL,\n" +
					"    c_x_expected INTEGER NOT NULL,\n" +
					"    feature_to_viewport_angle INTEGER NOT NULL,\n" +
					"    purge_k_size INTEGER NOT NULL,\n" +
					"    canny_sigma REAL NOT NULL,\n" +
					"    c_band_rel_pos_rough_pos REAL NOT NULL,\n" +
					"    c_band_rel_offset REAL NOT NULL,\n" +
					"    c_band_height_offset REAL NOT NULL,\n" +
					"\n" +
					"    c_min_signal INTEGER NOT NULL,\n" +
					"    blurryness_threshold REAL NOT NULL,\n" +
					"    reflectance_threshold REAL NOT NULL,\n" +
					"    gradient_threshold REAL NOT NULL,\n" +
					"    brightness_top_threshold REAL NOT NULL,\n" +
					"    brightness_bottom_threshold REAL NOT NULL,\n" +
					"\n" +
					"    calibration_param_a REAL NOT NULL,\n" +
					"    calibration_param_b REAL NOT NULL,\n" +
					"    calibration_param_c REAL NOT NULL,\n" +
					"    calibration_param_d REAL NOT NULL,\n" +
					"    min REAL NOT NULL,\n" +
					"    max REAL NOT NULL,\n" +
					"\n" +
					"    search_c_band_start INTEGER NOT NULL,\n" +
					"    c_band_change_factor REAL NOT NULL,\n" +
					"    c_band_height_factor REAL NOT NULL\n" +
					")");

			// Both lists name every column, so values match by name rather than by position. This
			// is what lets band_width change position while keeping the 10 each row received
			// above.
			CollectionUtils.execute(db, null,
					"INSERT INTO batchdata_tmp (batch_code, type, workflow, ean, modified, expiration, enabled, use_lsd, firebase_ml, expected_concentration, concentration_delta, band_count, band_weights, band_width, moving_average, reference_height_ratio, vp_lines_threshold_param, vp_min_line_length_param, vp_max_line_gap_param,\n" +
					"vp_width, vp_height, vp_width_to_reference, vp_height_to_width_ratio, vp_x, vp_y, vp_crop_left, vp_crop_right, vp_crop_top, vp_crop_bottom, c_x_expected, feature_to_viewport_angle, purge_k_size, canny_sigma, c_band_rel_pos_rough_pos, c_band_rel_offset, c_band_height_offset, c_min_signal, blurryness_threshold,\n" +
					"reflectance_threshold, gradient_threshold, brightness_top_threshold, brightness_bottom_threshold, calibration_param_a, calibration_param_b, calibration_param_c, calibration_param_d, min, max, search_c_band_start, c_band_change_factor, c_band_height_factor)\n" +
					"SELECT batch_code, type, workflow, ean, modified, expiration, enabled, use_lsd, firebase_ml, expected_concentration, concentration_delta, band_count, band_weights, band_width, moving_average, reference_height_ratio, vp_lines_threshold_param, vp_min_line_length_param, vp_max_line_gap_param, vp_width, vp_height,\n" +
					"vp_width_to_reference, vp_height_to_width_ratio, vp_x, vp_y, vp_crop_left, vp_crop_right, vp_crop_top, vp_crop_bottom, c_x_expected, feature_to_viewport_angle, purge_k_size, canny_sigma, c_band_rel_pos_rough_pos, c_band_rel_offset, c_band_height_offset, c_min_signal, blurryness_threshold, reflectance_threshold,\n" +
					"gradient_threshold, brightness_top_threshold, brightness_bottom_threshold, calibration_param_a, calibration_param_b, calibration_param_c, calibration_param_d, min, max, search_c_band_start, c_band_change_factor, c_band_height_factor\n" +
					"FROM batchdata"
			);

			// The original must be dropped first, since batchdata_tmp cannot be renamed to a name
			// still in use.
			CollectionUtils.execute(db, null,
					"DROP TABLE batchdata"
			);

			// After the rename, batchdata holds the same rows as before, with band_width in its
			// new position.
			CollectionUtils.execute(db, null,
					"ALTER TABLE batchdata_tmp RENAME TO batchdata"
			);
		}

		if (oldVersion <= 9 && currentVersion > 9) {
			// Adds the column to the table as the version 7 step left it. An upgrade that also
			// crosses version 10 replaces the table right afterwards, and that definition includes
			// this column too.
			CollectionUtils.execute(db, null,
					"ALTER TABLE TimerEvent ADD COLUMN additional_information TEXT"
			);
		}

		if (oldVersion <= 10 && currentVersion > 10) {
			// Removes TimerEvent together with all its rows; nothing is copied, so no stored timer
			// survives this step. IF EXISTS lets the step run even when the table is absent.
			CollectionUtils.execute(db, null,
					"DROP TABLE IF EXISTS TimerEvent"
			);

			// Same definition as in create, with the foreign key from linked_timer to id, so a
			// database that passes this step ends with the same timer table as a new one.
			CollectionUtils.execute(db, null,
					"CREATE TABLE TimerEvent(\n" +
					"    id INTEGER NOT NULL PRIMARY KEY,\n" +
					"    start_date INTEGER NOT NULL,\n" +
					"    type INTEGER NOT NULL,\n" +
					"    name TEXT,\n" +
					"    passive_duration INTEGER NOT NULL,\n" +
					"    active_duration INTEGER NOT NULL,\n" +
					"    cancelled INTEGER NOT NULL DEFAULT 0,\n" +
					"    expired INTEGER NOT NULL DEFAULT 0,\n" +
					"    additional_information TEXT,\n" +
					"    completed INTEGER NOT NULL DEFAULT 0,\n" +
					"    linked_timer INTEGER,\n" +
					"    FOREIGN KEY (linked_timer) REFERENCES TimerEvent(id)\n" +
					")");

		}

		if (oldVersion <= 11 && currentVersion > 11) {
			// timezone is appended after edited, matching create's order. Existing rows read NULL.
			CollectionUtils.execute(db, null,
				"ALTER TABLE history ADD COLUMN timezone TEXT DEFAULT NULL"
			);
		}

		if (oldVersion <= 12 && currentVersion > 12) {
			// CameraCheck is new in this step, so there are no rows to copy. Without IF NOT
			// EXISTS, the statement expects the table to be absent.
			CollectionUtils.execute(db, null,
					"CREATE TABLE CameraCheck (\n" +
							"  id INTEGER NOT NULL PRIMARY KEY,\n" +
							"  appVersion TEXT NOT NULL,\n" +
							"  deviceIdentifier TEXT NOT NULL,\n" +
							"  userId TEXT NOT NULL,\n" +
							"  valid INTEGER NOT NULL,\n" +
							"  measurementResult REAL NOT NULL,\n" +
							"  expectedConcentration REAL NOT NULL,\n" +
							"  concentrationDelta REAL NOT NULL,\n" +
							"  batchCode TEXT NOT NULL,\n" +
							"  cameraCheckType TEXT NOT NULL,\n" +
							"  duringSetup INTEGER NOT NULL,\n" +
							"  barcodeCoordinates TEXT NOT NULL,\n" +
							"  checkTime INTEGER NOT NULL,\n" +
							"  uploaded INTEGER NOT NULL\n" +
							")");

		}
	}

}
