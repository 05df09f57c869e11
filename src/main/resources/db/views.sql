-- The views behind the read-only view entities, run after Hibernate at every start.
-- On a first start Hibernate makes a table for each view entity: DROP TABLE removes it, and on an
-- existing view it only leaves a note. Soft-deleted rows (deleted = 1) are not counted.

DROP TABLE IF EXISTS user_work_log_report;
CREATE OR REPLACE VIEW user_work_log_report AS
SELECT ROW_NUMBER() OVER (ORDER BY t.`year`, t.`month`, t.group_id, t.project_id, t.hr_id) AS id,
       t.group_id,
       t.project_id,
       t.hr_id,
       t.`month`,
       t.`year`,
       CAST(SUM(t.amount) OVER (PARTITION BY t.group_id, t.`year`, t.`month`) AS SIGNED) AS group_sum,
       CAST(SUM(t.amount) OVER (PARTITION BY t.hr_id, t.`year`, t.`month`) AS SIGNED) AS hr_sum,
       CAST(SUM(t.amount) OVER (PARTITION BY t.hr_id, t.group_id, t.`year`, t.`month`) AS SIGNED) AS hr_sum_in_group,
       CAST(SUM(t.amount) OVER (PARTITION BY t.hr_id, t.project_id, t.`year`, t.`month`) AS SIGNED) AS hr_sum_in_project,
       CAST(SUM(t.amount) OVER (PARTITION BY t.project_id, t.`year`, t.`month`) AS SIGNED) AS sum_in_project
FROM (SELECT w.group_id,
             w.project_id,
             w.hr_id,
             YEAR(w.`date`) AS `year`,
             MONTH(w.`date`) AS `month`,
             SUM(w.amount) AS amount
      FROM work_log_model w
      WHERE COALESCE(w.deleted, 0) = 0
        AND w.`date` IS NOT NULL
      GROUP BY w.group_id, w.project_id, w.hr_id, YEAR(w.`date`), MONTH(w.`date`)) t;

DROP TABLE IF EXISTS sprint_progress_view;
CREATE OR REPLACE VIEW sprint_progress_view AS
SELECT s.id AS id,
       s.id AS sprint_id,
       COUNT(i.id) AS total,
       COUNT(i.finished_on) AS finished
FROM sprint_model s
         LEFT JOIN issue_model i ON i.sprint_id = s.id AND COALESCE(i.deleted, 0) = 0
GROUP BY s.id;

DROP TABLE IF EXISTS issue_created_view;
CREATE OR REPLACE VIEW issue_created_view AS
SELECT ROW_NUMBER() OVER (ORDER BY g.id, DATE(i.created)) AS id,
       g.id AS group_id,
       g.user_data_id,
       g.deleted,
       DATE(i.created) AS created,
       COUNT(*) AS total
FROM issue_model i
         JOIN group_model g ON g.id = i.group_id
WHERE COALESCE(i.deleted, 0) = 0
  AND i.created IS NOT NULL
GROUP BY g.id, g.user_data_id, g.deleted, DATE(i.created);

DROP TABLE IF EXISTS issue_status_view;
CREATE OR REPLACE VIEW issue_status_view AS
SELECT ROW_NUMBER() OVER (ORDER BY g.id, s.id) AS id,
       g.id AS group_id,
       g.user_data_id,
       g.deleted,
       s.id AS status_id,
       s.name AS status_name,
       COUNT(*) AS total
FROM issue_model i
         JOIN group_model g ON g.id = i.group_id
         JOIN issue_status_model s ON s.id = i.status_id
WHERE COALESCE(i.deleted, 0) = 0
GROUP BY g.id, g.user_data_id, g.deleted, s.id, s.name;
