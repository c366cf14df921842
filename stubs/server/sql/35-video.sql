-- Schema and seed data of the web service stand-in (stubs/server/webservice/WebService.java).
-- Teacher videos and assignments, the notifications sent for videos, and the students who viewed
-- a video, an assignment or a teacher notice. Seed days fall in the current month (the 5th and
-- the 12th), the month the calendar screens open on.
SET @day_a = FORMATDATETIME(DATEADD(DAY, 4, DATE_TRUNC(MONTH, CURRENT_DATE)), 'yyyy-MM-dd');
SET @day_b = FORMATDATETIME(DATEADD(DAY, 11, DATE_TRUNC(MONTH, CURRENT_DATE)), 'yyyy-MM-dd');

-- A video the admin adds has teacher_id '0', its poster's name, standard_id 'All' or a standard,
-- and no section or subject ('0'). video_url is the YouTube video id.
CREATE TABLE videos (video_id INT AUTO_INCREMENT PRIMARY KEY, teacher_id VARCHAR(10), teacher_name VARCHAR(100),
  standard_id VARCHAR(10), section_id VARCHAR(10), subject_id VARCHAR(10), video_date VARCHAR(20),
  video_title VARCHAR(200), video_detail VARCHAR(1000), video_url VARCHAR(100));
INSERT INTO videos (teacher_id, standard_id, section_id, subject_id, video_date, video_title, video_detail, video_url) VALUES
  ('1', '1', '1', '1', @day_a, 'Counting to 100', 'Count along with the song, then count your crayons.', 'cnt100Song1'),
  ('2', '2', '3', '4', @day_b, 'Plants and light', 'Why a plant on the window sill leans to the sun.', 'plantLight2'),
  ('1', '1', '1', '1', @day_a, 'Skip counting', 'Count in twos and fives along the number line.', 'skipCount3'),
  ('1', '1', '2', '3', @day_b, 'Shapes around us', 'Find a circle, a square and a triangle at home.', 'shapesHome4');

CREATE TABLE video_notifications (notification_id INT AUTO_INCREMENT PRIMARY KEY, std_id VARCHAR(10), title VARCHAR(200));

-- An assignment's teacher, standard and section are its subject's. image and image_one are
-- pictures, file_name an attached file; all under Android_Webservices/Teacher/assignment_images/.
CREATE TABLE assignments (assignment_id INT AUTO_INCREMENT PRIMARY KEY, subject_id VARCHAR(10), assignment_date VARCHAR(20),
  assignment_title VARCHAR(200), assignment_detail VARCHAR(1000), image VARCHAR(100), image_one VARCHAR(100), file_name VARCHAR(100));
INSERT INTO assignments (subject_id, assignment_date, assignment_title, assignment_detail, image, image_one, file_name) VALUES
  ('1', @day_a, 'Tables of 2 and 3', 'Write the tables of 2 and 3 twice in your notebook.', 'a1.png', 'a2.png', 'worksheet1.txt'),
  ('2', @day_a, 'My family', 'Write five lines about your family.', 'a3.png', '', ''),
  ('3', @day_b, 'Shapes', 'Draw a circle, a square and a triangle.', '', '', ''),
  ('4', @day_b, 'Parts of a plant', 'Label the root, stem, leaf and flower.', 'a4.png', '', '');

-- kind: 'video' (item_id = video_id), 'assignment' (assignment_id) or 'notice' (a teacher notice id)
CREATE TABLE viewers (kind VARCHAR(10), item_id VARCHAR(10), stud_id VARCHAR(10));
INSERT INTO viewers VALUES
  ('video', '1', '1'), ('video', '1', '2'), ('video', '2', '3'),
  ('assignment', '1', '1'), ('assignment', '1', '2'), ('assignment', '2', '1'), ('assignment', '4', '3'),
  ('notice', '1', '1'), ('notice', '1', '2'), ('notice', '2', '3');
