-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- The school, its admin and the records that every screen shares.
CREATE TABLE files (path VARCHAR(255) PRIMARY KEY, data BLOB);

CREATE TABLE app_versions (package VARCHAR(100) PRIMARY KEY, versioncode VARCHAR(10));
INSERT INTO app_versions VALUES ('com.galbeno.schoolmanagement_demo', '1');

CREATE TABLE schools (
  school_id VARCHAR(10) PRIMARY KEY, school_code VARCHAR(20), base_url VARCHAR(200),
  school_name VARCHAR(100), school_address VARCHAR(200), website VARCHAR(100),
  principal_name VARCHAR(100), email_id VARCHAR(100), contact_no VARCHAR(20), school_image VARCHAR(100),
  admin_mobile VARCHAR(20), admin_password VARCHAR(50));
INSERT INTO schools VALUES
  ('1', 'DEMO01', 'http://app.example/demo/', 'Green Valley School', '12 Park Road, Pune', 'www.greenvalley.example',
   'Anita Rao', 'office@greenvalley.example', '9800000001', 'school1.png', '9876543210', 'admin123');

CREATE TABLE standards (standard_id VARCHAR(10) PRIMARY KEY, standard VARCHAR(50));
INSERT INTO standards VALUES ('1', 'First'), ('2', 'Second');

CREATE TABLE sections (section_id VARCHAR(10) PRIMARY KEY, standard_id VARCHAR(10), section_name VARCHAR(10));
INSERT INTO sections VALUES ('1', '1', 'A'), ('2', '1', 'B'), ('3', '2', 'A'), ('4', '2', 'B');

CREATE TABLE teachers (
  teacher_id VARCHAR(10) PRIMARY KEY, teacher_full_name VARCHAR(100), mobile_no VARCHAR(20),
  email_id VARCHAR(100), gender VARCHAR(10), address VARCHAR(200), image VARCHAR(100), staff_type VARCHAR(30));
INSERT INTO teachers VALUES
  ('1', 'Ravi Kumar', '9811111111', 'ravi@greenvalley.example', 'Male', '4 Hill Street, Pune', 't1.png', 'Teaching'),
  ('2', 'Meena Shah', '9822222222', 'meena@greenvalley.example', 'Female', '9 Lake View, Pune', 't2.png', 'Teaching');

CREATE TABLE subjects (subject_id VARCHAR(10) PRIMARY KEY, standard_id VARCHAR(10), section_id VARCHAR(10),
  subject_name VARCHAR(50), teacher_id VARCHAR(10));
INSERT INTO subjects VALUES ('1', '1', '1', 'Maths', '1'), ('2', '1', '1', 'English', '2'),
  ('3', '1', '2', 'Maths', '1'), ('4', '2', '3', 'Science', '2');

CREATE TABLE students (
  stud_id VARCHAR(10) PRIMARY KEY, first_name VARCHAR(50), last_name VARCHAR(50), standard_id VARCHAR(10),
  section_id VARCHAR(10), roll_no VARCHAR(10), gender VARCHAR(10), dob VARCHAR(20), image VARCHAR(100),
  parent_name VARCHAR(100), parent_mobile VARCHAR(20), parent_email VARCHAR(100), address VARCHAR(200));
INSERT INTO students VALUES
  ('1', 'Asha', 'Patil', '1', '1', '1', 'Female', '2015-04-02', 's1.png', 'Suresh Patil', '9833333333', 'suresh@mail.example', '3 Rose Lane, Pune'),
  ('2', 'Rohan', 'Joshi', '1', '1', '2', 'Male', '2015-07-19', 's2.png', 'Kiran Joshi', '9844444444', 'kiran@mail.example', '7 Mill Road, Pune'),
  ('3', 'Neha', 'Kale', '2', '3', '1', 'Female', '2014-01-11', 's3.png', 'Vijay Kale', '9855555555', 'vijay@mail.example', '1 Canal Road, Pune');
