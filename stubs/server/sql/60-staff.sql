-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- Teacher leaves, tests and marks, staff messages, pay and reporting time.
CREATE TABLE teacher_leaves (leave_id VARCHAR(10) PRIMARY KEY, teacher_id VARCHAR(10), leave_title VARCHAR(100),
  leave_description VARCHAR(300), from_date VARCHAR(20), to_date VARCHAR(20), status VARCHAR(20));
INSERT INTO teacher_leaves VALUES
  ('1', '1', 'Family function', 'Sister''s wedding in Nashik', '2026-12-20', '2026-12-22', 'pending'),
  ('2', '2', 'Medical leave', 'Fever, doctor advised rest', '2026-12-18', '2026-12-19', 'pending'),
  ('3', '1', 'Exam duty', 'Board exam invigilation', '2026-11-02', '2026-11-03', 'approved'),
  ('4', '2', 'Personal work', 'Bank and house papers', '2026-11-10', '2026-11-10', 'approved'),
  ('5', '1', 'Trip', 'Long weekend trip', '2026-10-05', '2026-10-09', 'reject'),
  ('6', '2', 'Training', 'Private workshop', '2026-10-12', '2026-10-13', 'reject');

-- Non-teaching staff share the teachers table; its staff_type tells them apart.
INSERT INTO teachers VALUES
  ('3', 'Sunil Pawar', '9866666666', 'sunil@greenvalley.example', 'Male', '22 Station Road, Pune', 't3.png', 'Non-teaching'),
  ('4', 'Lata More', '9877777777', 'lata@greenvalley.example', 'Female', '5 Temple Lane, Pune', 't4.png', 'Non-teaching');

-- Tests (one subject of one class each) and the marks the students got.
CREATE TABLE tests (test_id VARCHAR(10) PRIMARY KEY, subject_id VARCHAR(10), test_title VARCHAR(100),
  test_date VARCHAR(20), maximum_marks VARCHAR(10));
INSERT INTO tests VALUES
  ('1', '1', 'Unit Test 1', '2026-11-06', '50'),
  ('2', '2', 'Unit Test 1', '2026-11-09', '25');
CREATE TABLE test_marks (mark_id VARCHAR(10) PRIMARY KEY, test_id VARCHAR(10), student_id VARCHAR(10), mark VARCHAR(10));
INSERT INTO test_marks VALUES ('1', '1', '1', '45'), ('2', '1', '2', '38'), ('3', '2', '1', '21'), ('4', '2', '2', '17');
CREATE VIEW test_list AS
  SELECT t.test_id, t.test_title, s.subject_name, t.test_date, t.maximum_marks, s.standard_id, st.standard,
    s.section_id, se.section_name, s.teacher_id, te.teacher_full_name AS teacher_name
  FROM tests t JOIN subjects s ON s.subject_id = t.subject_id JOIN standards st ON st.standard_id = s.standard_id
    JOIN sections se ON se.section_id = s.section_id JOIN teachers te ON te.teacher_id = s.teacher_id;

-- Messages from the admin to staff: to all (teacher_id '0'), or to one teacher of a staff type.
CREATE TABLE staff_messages (srno INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(10), staff_type VARCHAR(30),
  messages VARCHAR(500), create_date_time VARCHAR(20));
INSERT INTO staff_messages (teacher_id, staff_type, messages, create_date_time) VALUES
  ('0', 'All', 'School stays closed on 9 and 10 November.', '2026-11-02 09:30:00'),
  ('0', 'All', 'Staff meeting on Friday in the hall.', '2026-11-05 12:15:00'),
  ('1', 'Teaching', 'Please enter the Unit Test 1 marks by Monday.', '2026-11-11 16:45:00'),
  ('2', 'Teaching', 'Your English lesson plan is approved.', '2026-11-12 10:05:00'),
  ('3', 'Non-teaching', 'Please collect the new ID cards from the office.', '2026-11-13 11:20:00'),
  ('4', 'Non-teaching', 'Library stock check on Saturday.', '2026-11-14 13:10:00');

-- Teacher-parent messages, one conversation for each teacher, parent and student.
CREATE TABLE teacher_messages (msg_id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(10), parent_id VARCHAR(10),
  student_id VARCHAR(10), message VARCHAR(500), created_on VARCHAR(20));
INSERT INTO teacher_messages (teacher_id, parent_id, student_id, message, created_on) VALUES
  ('1', '1', '1', 'Asha has not handed in her Maths homework this week.', '2026-11-05 12:15:00'),
  ('1', '1', '1', 'She was unwell; she will bring it tomorrow.', '2026-11-05 18:40:00'),
  ('2', '2', '2', 'Rohan did very well in the English test.', '2026-11-10 09:30:00'),
  ('2', '2', '2', 'Thank you, we are glad to hear it.', '2026-11-10 20:05:00');

-- Pay: each employee's usual salary; a month with reporting times is paid from them.
CREATE TABLE teacher_salaries (teacher_id VARCHAR(10) PRIMARY KEY, total_salary VARCHAR(10), deduct_salary VARCHAR(10));
INSERT INTO teacher_salaries VALUES ('1', '30000', '30000'), ('2', '28000', '28000'), ('3', '15000', '15000'), ('4', '14000', '14000');
CREATE TABLE holidays (holiday DATE PRIMARY KEY, title VARCHAR(100));
INSERT INTO holidays VALUES (DATE '2026-11-09', 'Diwali'), (DATE '2026-11-10', 'Diwali');

-- Reporting times: in November 2026 teachers 1 and 2 came in at 08:50 on every day but Sundays
-- and holidays, except the absences and late days changed below (late_status 1 late, 2 very late).
CREATE TABLE teacher_attendance (teacher_id VARCHAR(10), in_date DATE, in_time VARCHAR(10), out_time VARCHAR(10),
  late_status VARCHAR(2), PRIMARY KEY (teacher_id, in_date));
INSERT INTO teacher_attendance
  SELECT t.teacher_id, d.dt, '08:50:00', '16:30:00', '0'
  FROM (SELECT DATEADD(DAY, r.n, DATE '2026-11-01') AS dt FROM SYSTEM_RANGE(0, 29) r(n)) d
    JOIN teachers t ON t.teacher_id IN ('1', '2')
  WHERE DAYNAME(d.dt) <> 'Sunday' AND d.dt NOT IN (SELECT holiday FROM holidays);
DELETE FROM teacher_attendance WHERE (teacher_id, in_date) IN (('1', DATE '2026-11-17'), ('2', DATE '2026-11-24'), ('2', DATE '2026-11-25'));
UPDATE teacher_attendance SET in_time = '09:25:00', late_status = '1'
  WHERE (teacher_id, in_date) IN (('1', DATE '2026-11-04'), ('1', DATE '2026-11-19'), ('2', DATE '2026-11-12'));
UPDATE teacher_attendance SET in_time = '10:40:00', late_status = '2' WHERE teacher_id = '2' AND in_date = DATE '2026-11-27';
-- A day teacher 2 reported with no out time (NULL, answered as JSON null).
UPDATE teacher_attendance SET out_time = NULL WHERE teacher_id = '2' AND in_date = DATE '2026-11-30';
