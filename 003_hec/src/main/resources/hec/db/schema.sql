-- Tables of the data-access layer (hec.db) in PostgreSQL: the time-series catalog and values.
-- Create with: psql -d DATABASE -f schema.sql
CREATE TABLE IF NOT EXISTS ts_catalog (
	db_office_id VARCHAR(16),
	cwms_ts_id VARCHAR(256) PRIMARY KEY,
	units VARCHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS ts_values (
	cwms_ts_id VARCHAR(256) NOT NULL REFERENCES ts_catalog (cwms_ts_id),
	date_time BIGINT NOT NULL,
	value DOUBLE PRECISION,
	quality_code INTEGER NOT NULL DEFAULT 0,
	PRIMARY KEY (cwms_ts_id, date_time)
);
