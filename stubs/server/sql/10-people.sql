-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- Drivers and their buses, the parents' second mobile numbers and the students' attendance.
CREATE TABLE drivers (
  driver_id VARCHAR(10) PRIMARY KEY, full_name VARCHAR(100), mobile VARCHAR(20), gender VARCHAR(10),
  email VARCHAR(100), address VARCHAR(200), adhar_card VARCHAR(20), license_no VARCHAR(30), firebase_token VARCHAR(200));
INSERT INTO drivers VALUES
  ('1', 'Ganesh Pawar', '9866666666', 'Male', 'ganesh@greenvalley.example', '22 Station Road, Pune', '4321 8765 1098', 'MH12 20150012345', 'token-d1'),
  ('2', 'Sunil More', '9877777777', 'Male', 'sunil@greenvalley.example', '5 Market Yard, Pune', '5678 1234 9012', 'MH12 20180067890', 'token-d2');

-- Where each bus is now; a driver with no row here has no bus yet.
CREATE TABLE buses (bus_id VARCHAR(10) PRIMARY KEY, bus_no VARCHAR(20), driver_id VARCHAR(10),
  lat VARCHAR(20), lng VARCHAR(20), status VARCHAR(50));
INSERT INTO buses VALUES ('1', 'MH12 AB 1234', '1', '18.5204', '73.8567', 'On the way to school');

ALTER TABLE students ADD COLUMN alternate_mobile VARCHAR(20);
UPDATE students SET alternate_mobile = '9900000001' WHERE stud_id = '1';
UPDATE students SET alternate_mobile = '9900000002' WHERE stud_id = '2';
UPDATE students SET alternate_mobile = '' WHERE stud_id = '3';

CREATE TABLE student_attendance (stud_id VARCHAR(10), att_date VARCHAR(20), status VARCHAR(10),
  PRIMARY KEY (stud_id, att_date));
INSERT INTO student_attendance VALUES
  ('1', '2026-12-14', 'Present'), ('2', '2026-12-14', 'Absent'), ('3', '2026-12-14', 'Present'),
  ('1', '2026-12-15', 'Absent'), ('2', '2026-12-15', 'Present'), ('3', '2026-12-15', 'Present');
